/*
 * Holds call state for ConversationRepository2.login; invokeSuspend saves its input, marks label
 * and calls login with null and itself.
 */
package app.conversation;

import app.errors.UserLoginException;

public final class ResumeQueue extends fg.c_2 {
    /**
     * Three String slots, one untyped slot and one ConversationRepository slot that login can keep
     * on this object.
     */
    public String L$0;
    public String L$1;
    public String L$2;
    public Object L$3;
    public ConversationRepository L$4;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeQueue(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws UserLoginException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.login(null, this);
    }
}
