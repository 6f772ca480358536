/*
 * Carries an iterator and the current SessionState for calls to ConfigureOwner.iterateSessions;
 * invokeSuspend saves the result and calls it with null and this object.
 */
package app.bridge2;

import fg.c_2;

import java.util.Iterator;

public final class IterateSessionContinuation extends c_2 {
    public Object result;
    public int label;
    public Iterator iterator;
    public SessionState state;
    public final ConfigureOwner owner;

    public IterateSessionContinuation(ConfigureOwner owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // Sign bit set; label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.iterateSessions(null, this);
        return value;
    }
}
