/*
 * Holds call state for ConversationRepository2.sendAttachmentMessage; invokeSuspend saves its
 * input, marks label and calls that method with two nulls and itself last.
 */
package app.conversation;

import app.conversation.model.ActivityData;

public final class ResumeDecline extends fg.c_2 {
    /**
     * L$0 to L$5 are six public slots, one typed ActivityData, that sendAttachmentMessage can read
     * and write on this object.
     */
    public Object L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public ActivityData L$4;
    public Object L$5;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeDecline(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendAttachmentMessage(null, null, this);
    }
}
