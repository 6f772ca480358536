/*
 * Holds call state for ConversationRepository2.listConversations; invokeSuspend calls it again
 * with 0, false and this object.
 */
package app.conversation;

public final class ResumeJoin extends fg.c_2 {
    public String L$0;
    public Object L$1;
    /**
     * I$0 is an int slot, next to the two object slots, that listConversations can read and write
     * on this object.
     */
    public int I$0;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeJoin(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the low bits, so a label of 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.listConversations(0, false, this);
    }
}
