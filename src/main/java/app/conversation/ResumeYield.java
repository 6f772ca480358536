/*
 * Holds call state for ConversationRepository2.handleConversationUpdate; invokeSuspend saves its
 * input and calls that method with null and itself.
 */
package app.conversation;

import app.conversation.model.Conversation;

public final class ResumeYield extends fg.c_2 {
    /**
     * L$0 can hold a ConversationRepository2 apart from this$0, and L$1 and L$2 can hold two
     * Conversation values.
     */
    public ConversationRepository2 L$0;
    public Conversation L$1;
    public Conversation L$2;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeYield(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleConversationUpdate(null, this);
    }
}
