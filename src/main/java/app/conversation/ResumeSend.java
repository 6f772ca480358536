/*
 * Holds call state for ConversationRepository2.handleActivity; invokeSuspend stores its input,
 * marks label and calls handleActivity with null and itself.
 */
package app.conversation;

import app.conversation.model.ActivityEvent;

public final class ResumeSend extends fg.c_2 {
    /**
     * L$0 is a public slot for an ActivityEvent that handleActivity can keep on this object.
     */
    public ActivityEvent L$0;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeSend(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleActivity(null, this);
    }
}
