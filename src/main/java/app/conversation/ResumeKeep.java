/*
 * Holds call state for ConversationRepository2.getConversationById; invokeSuspend stores its
 * input, marks label and calls that method with null and itself.
 */
package app.conversation;

public final class ResumeKeep extends fg.c_2 {
    public Object L$0;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeKeep(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A label of 3 becomes -2147483645, because only the sign bit is added.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getConversationById(null, this);
    }
}
