/*
 * Holds call state for InMemoryDataSource.saveConversation; invokeSuspend saves its input, marks
 * label and calls saveConversation with null and itself.
 */
package app.conversation;

import app.conversation.model.Conversation;
import app.storage.StoreHandle;

public final class ResumeIdle extends fg.c_2 {
    /**
     * L$0 holds a Conversation and L$1 a StoreHandle, both public so saveConversation can use
     * them.
     */
    public Conversation L$0;
    public StoreHandle L$1;
    public int label;
    public Object result;
    public final InMemoryDataSource this$0;

    public ResumeIdle(InMemoryDataSource inMemoryDataSource, fg.c_2 completion) {
        super(completion);
        this.this$0 = inMemoryDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so a label of 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveConversation(null, this);
    }
}
