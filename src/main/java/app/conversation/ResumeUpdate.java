/*
 * Holds call state for ConversationRepository2.processRemoteActivity; invokeSuspend saves its
 * input and calls that method with two nulls and itself last.
 */
package app.conversation;

import app.conversation.model.Conversation;

public final class ResumeUpdate extends fg.c_2 {
    public Conversation L$0;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeUpdate(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so a label of 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processRemoteActivity(null, null, this);
    }
}
