/*
 * Keeps only a label and a result; invokeSuspend stores the result and calls
 * ConversationApi.execute, which takes this object as its sole argument.
 */
package app.bridge2;

import fg.c_2;

public final class ResumeWithFContinuation extends c_2 {
    public int label;
    public Object result;
    public final ConversationApi owner;

    public ResumeWithFContinuation(ConversationApi owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // Label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.execute(this);
        return value;
    }
}
