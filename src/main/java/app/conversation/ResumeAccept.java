/*
 * Holds call state for ConversationRepository.uploadAsset, which invokeSuspend calls again with
 * null for each ordinary argument and this object last.
 */
package app.conversation;

public final class ResumeAccept extends fg.c_2 {
    public String L$0;
    public int label;
    public Object result;
    public final ConversationRepository this$0;

    public ResumeAccept(ConversationRepository conversationRepository, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit and keeps the low bits, so a label of 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadAsset(null, null, null, null, null, this);
    }
}
