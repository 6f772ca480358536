/*
 * Holds call state for ConversationRepository2.loadConversation; invokeSuspend stores its input,
 * marks label and calls loadConversation with null and itself.
 */
package app.conversation;

public final class ResumeIssue extends fg.c_2 {
    public String L$0;
    public String L$1;
    /**
     * L$2 can hold a ConversationRepository, alongside two String slots.
     */
    public ConversationRepository L$2;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeIssue(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadConversation(null, this);
    }
}
