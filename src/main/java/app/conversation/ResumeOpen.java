/*
 * Holds call state for ConversationRepository2.unsubscribe; invokeSuspend stores its input, marks
 * label and calls unsubscribe with null and itself.
 */
package app.conversation;

public final class ResumeOpen extends fg.c_2 {
    public String L$0;
    /**
     * L$1 can hold a ConversationRepository, which is separate from this$0.
     */
    public ConversationRepository L$1;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeOpen(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.unsubscribe(null, this);
    }
}
