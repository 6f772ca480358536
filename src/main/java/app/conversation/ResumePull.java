/*
 * Holds call state for ConversationRepository2.sendRating; invokeSuspend calls it again with null,
 * 0.0 and this object.
 */
package app.conversation;

import app.errors.ConversationException;
import app.errors.MessageException;
import app.errors.RatingException;

public final class ResumePull extends fg.c_2 {
    /**
     * D$0 is a double slot, beside the object slots, that sendRating can read and write on this
     * object.
     */
    public double D$0;
    public ConversationRepository2 L$0;
    public Object L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumePull(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws RatingException, ConversationException, MessageException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendRating(null, 0.0d, this);
    }
}
