/*
 * Holds call state for ConversationRepository2.uploadAttachment; invokeSuspend saves its input and
 * calls uploadAttachment with three nulls and this object last.
 */
package app.conversation;

import java.util.Map;

public final class ResumeGather extends fg.c_2 {
    /**
     * Seven public slots, one of them a Map, that uploadAttachment can read and write on this
     * object.
     */
    public Object L$0;
    public Object L$1;
    public Map L$2;
    public String L$3;
    public String L$4;
    public Object L$5;
    public String L$6;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeGather(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A label of 0 becomes Integer.MIN_VALUE, because only the sign bit is set.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadAttachment(null, null, null, this);
    }
}
