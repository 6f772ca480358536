/*
 * Holds call state for InMemoryDataSource.removeConversation; invokeSuspend saves its input in
 * result, marks label and calls removeConversation with a null first argument and itself second.
 */
package app.conversation;

import app.storage.StoreHandle;

public final class ResumeCancel extends fg.c_2 {
    public String L$0;
    /**
     * L$0 and L$1 are public slots that removeConversation can read and write on this object.
     */
    public StoreHandle L$1;
    public int label;
    public Object result;
    public final InMemoryDataSource this$0;

    public ResumeCancel(InMemoryDataSource inMemoryDataSource, fg.c_2 completion) {
        super(completion);
        this.this$0 = inMemoryDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.removeConversation(null, this);
    }
}
