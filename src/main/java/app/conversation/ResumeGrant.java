/*
 * Holds call state for InMemoryDataSource.replaceMessage; invokeSuspend saves its input, marks
 * label and calls replaceMessage with three nulls and this object last.
 */
package app.conversation;

import app.conversation.model.Message;
import app.errors.ConversationException;
import app.errors.MessageException;
import app.storage.StoreHandle;

public final class ResumeGrant extends fg.c_2 {
    /**
     * Slots for two Strings, a StoreHandle and a Message that replaceMessage can keep on this
     * object.
     */
    public String L$0;
    public StoreHandle L$1;
    public String L$2;
    public Message L$3;
    public int label;
    public Object result;
    public final InMemoryDataSource this$0;

    public ResumeGrant(InMemoryDataSource inMemoryDataSource, fg.c_2 completion) {
        super(completion);
        this.this$0 = inMemoryDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ConversationException, MessageException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.replaceMessage(null, null, null, this);
    }
}
