/*
 * Holds call state for ConversationRepository2.postUserAction; invokeSuspend saves its input in
 * result, marks label and calls postUserAction with two nulls and itself.
 */
package app.conversation;

public final class ResumeHandOff extends fg.c_2 {
    /**
     * L$0 to L$5 are public slots, four of them String, that postUserAction can read and write on
     * this object.
     */
    public Object L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public String L$4;
    public Object L$5;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeHandOff(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.postUserAction(null, null, this);
    }
}
