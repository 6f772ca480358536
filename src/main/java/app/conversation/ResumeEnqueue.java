/*
 * Holds call state for ConversationRepository2.sendMessageWithRetry; invokeSuspend saves its input
 * and calls that method with this object as the middle argument, between two nulls.
 */
package app.conversation;

import app.conversation.model.Message;

public final class ResumeEnqueue extends fg.c_2 {
    public Message L$0;
    /**
     * L$1 can hold a ConversationRepository2 that is separate from this$0.
     */
    public ConversationRepository2 L$1;
    public Object L$2;
    public String L$3;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeEnqueue(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit and keeps the low bits, so a label of 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendMessageWithRetry(null, this, null);
    }
}
