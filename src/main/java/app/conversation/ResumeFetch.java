/*
 * Holds call state for ConversationRepository2.createConversation; invokeSuspend stores its input,
 * marks label and calls createConversation with two nulls and itself last.
 */
package app.conversation;

import app.errors.ConversationCreationException;
import app.errors.ConversationCreationRejectedException;

public final class ResumeFetch extends fg.c_2 {
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeFetch(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ConversationCreationException, ConversationCreationRejectedException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.createConversation(null, null, this);
    }
}
