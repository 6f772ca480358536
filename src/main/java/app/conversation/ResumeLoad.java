/*
 * Holds call state for ConversationRepository2.getMessageContent; it has no saved slots, only
 * label and result, and invokeSuspend calls that method with null and itself.
 */
package app.conversation;

public final class ResumeLoad extends fg.c_2 {
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeLoad(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so a label of 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getMessageContent(null, this);
    }
}
