/*
 * Holds call state for the three-argument ConversationRepository2.sendMessage; invokeSuspend calls
 * it with this object in the middle, between two nulls.
 */
package app.conversation;

import app.conversation.model.Message;
import app.errors.ConversationException;
import app.errors.MessageException;
import app.errors.SendMessageException;

public final class ResumeHold extends fg.c_2 {
    /**
     * L$0 holds a String and L$1 a Message that sendMessage can keep on this object.
     */
    public String L$0;
    public Message L$1;
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeHold(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ConversationException, MessageException, SendMessageException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendMessage(null, this, null);
    }
}
