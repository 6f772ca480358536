/*
 * Holds call state for ConversationRepository2.processMessage; invokeSuspend saves its input and
 * calls processMessage with this object in the middle position, between two nulls.
 */
package app.conversation;

import java.io.IOException;

public final class ResumeFinish extends fg.c_2 {
    /**
     * L$0 to L$8 are nine public slots, six untyped and three String, that processMessage can read
     * and write on this object.
     */
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public String L$6;
    public String L$7;
    public String L$8;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeFinish(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processMessage(null, this, null);
    }
}
