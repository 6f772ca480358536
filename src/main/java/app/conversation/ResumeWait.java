/*
 * Holds call state for ConversationRepository2.getUser; invokeSuspend stores its input, marks
 * label and passes itself as getUser's only argument.
 */
package app.conversation;

public final class ResumeWait extends fg.c_2 {
    public Object L$0;
    public String L$1;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeWait(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A label of 2 becomes -2147483646, because the sign bit is set and the low bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getUser(this);
    }
}
