/*
 * Holds call state for InMemoryDataSource.clearAll; invokeSuspend stores its input in result,
 * marks label and passes itself as clearAll's only argument.
 */
package app.conversation;

import app.storage.StoreHandle;

public final class ResumeFlush extends fg.c_2 {
    public StoreHandle L$0;
    public int label;
    public Object result;
    public final InMemoryDataSource this$0;

    public ResumeFlush(InMemoryDataSource inMemoryDataSource, fg.c_2 completion) {
        super(completion);
        this.this$0 = inMemoryDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the low bits, so a label of 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.clearAll(this);
    }
}
