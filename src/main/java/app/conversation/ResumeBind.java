/*
 * Holds call state for ConversationRepository.updateUser, which invokeSuspend calls again with six
 * null arguments and this object last.
 */
package app.conversation;

public final class ResumeBind extends fg.c_2 {
    public String L$0;
    public int label;
    public Object result;
    public final ConversationRepository this$0;

    public ResumeBind(ConversationRepository conversationRepository, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so a label of 0 becomes Integer.MIN_VALUE and a label of 2
        // becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateUser(null, null, null, null, null, null, this);
    }
}
