/*
 * Holds call state for ConversationRepository2.saveUser; invokeSuspend stores its input in result,
 * marks label and calls saveUser with null and itself.
 */
package app.conversation;

import app.conversation.model.ConversationWithMessages;

public final class ResumeCommit extends fg.c_2 {
    /**
     * L$0 is a public slot for a ConversationWithMessages that saveUser can keep here.
     */
    public ConversationWithMessages L$0;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeCommit(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveUser(null, this);
    }
}
