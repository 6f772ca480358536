/*
 * Stores the state of a ConfigureOwner.awaitResult call; invokeSuspend records the incoming result
 * and calls awaitResult with null and this object.
 */
package app.bridge2;

import fg.c_2;

public final class AwaitResultContinuation extends c_2 {
    public int label;
    public PendingRequest request;
    public Object result;
    public final ConfigureOwner owner;

    public AwaitResultContinuation(ConfigureOwner owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // Sets only the sign bit, keeping the low bits: label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.awaitResult(null, this);
        return value;
    }
}
