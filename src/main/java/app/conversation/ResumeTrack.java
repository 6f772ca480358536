/*
 * Holds call state for ConversationRepository2.processActivity; invokeSuspend stores its input,
 * marks label and calls processActivity with null and itself.
 */
package app.conversation;

import app.conversation.model.Conversation;
import app.network.request.RequestBuilder;

public final class ResumeTrack extends fg.c_2 {
    /**
     * L$0 holds a Conversation and L$1 a RequestBuilder that processActivity can keep on this
     * object.
     */
    public Conversation L$0;
    public RequestBuilder L$1;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeTrack(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processActivity(null, this);
    }
}
