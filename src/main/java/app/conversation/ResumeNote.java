/*
 * Holds call state for ConversationRepository2.getConversationForMessage; invokeSuspend saves its
 * input and calls that method with two nulls and itself last.
 */
package app.conversation;

public final class ResumeNote extends fg.c_2 {
    /**
     * Six public slots, four of them String, that getConversationForMessage can read and write on
     * this object.
     */
    public Object L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public Object L$4;
    public String L$5;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeNote(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getConversationForMessage(null, null, this);
    }
}
