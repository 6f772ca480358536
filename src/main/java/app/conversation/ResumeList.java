/*
 * Holds call state for InMemoryDataSource.saveConversations; invokeSuspend saves its input, marks
 * label and calls saveConversations with null and itself.
 */
package app.conversation;

import app.storage.StoreHandle;

import java.util.List;

public final class ResumeList extends fg.c_2 {
    /**
     * L$0 holds a List and L$1 a StoreHandle that saveConversations can keep on this object.
     */
    public List L$0;
    public StoreHandle L$1;
    public int label;
    public Object result;
    public final InMemoryDataSource this$0;

    public ResumeList(InMemoryDataSource inMemoryDataSource, fg.c_2 completion) {
        super(completion);
        this.this$0 = inMemoryDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveConversations(null, this);
    }
}
