/*
 * Holds call state for InMemoryDataSource.insertMessage; invokeSuspend saves its input and calls
 * insertMessage with this object in the middle, between two nulls.
 */
package app.conversation;

import app.conversation.model.Message;
import app.errors.ConversationException;
import app.errors.MessageException;
import app.storage.StoreHandle;

public final class ResumeStepA extends fg.c_2 {
    /**
     * Slots for a StoreHandle, a String and a Message that insertMessage can keep on this object.
     */
    public StoreHandle L$0;
    public String L$1;
    public Message L$2;
    public int label;
    public Object result;
    public final InMemoryDataSource this$0;

    public ResumeStepA(InMemoryDataSource inMemoryDataSource, fg.c_2 completion) {
        super(completion);
        this.this$0 = inMemoryDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ConversationException, MessageException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.insertMessage(null, this, null);
    }
}
