/*
 * Holds call state for ConversationRepository2.saveConversationMetadata; invokeSuspend saves its
 * input, marks label and calls that method again with two nulls and itself.
 */
package app.conversation;

import app.conversation.model.Conversation;

public final class ResumeCharge extends fg.c_2 {
    public Conversation L$0;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeCharge(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the low bits, so a label of 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveConversationMetadata(null, null, this);
    }
}
