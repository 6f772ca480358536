/*
 * Holds call state for ConversationRepository.sendMessage, the nine-argument form; invokeSuspend
 * calls it again with eight nulls and this object last.
 */
package app.conversation;

import java.util.Date;

public final class ResumeClaim extends fg.c_2 {
    /**
     * L$0 holds a Date and L$1 a String that sendMessage can keep on this object.
     */
    public Date L$0;
    public String L$1;
    public int label;
    public Object result;
    public final ConversationRepository this$0;

    public ResumeClaim(ConversationRepository conversationRepository, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendMessage(null, null, null, null, null, null, null, null, this);
    }
}
