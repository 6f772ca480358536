/*
 * Holds call state for InMemoryDataSource.readAll; invokeSuspend stores its input in result, marks
 * label and passes itself as readAll's only argument.
 */
package app.conversation;

import app.storage.StoreHandle;

public final class ResumeDrain extends fg.c_2 {
    public StoreHandle L$0;
    public int label;
    public Object result;
    public final InMemoryDataSource this$0;

    public ResumeDrain(InMemoryDataSource inMemoryDataSource, fg.c_2 completion) {
        super(completion);
        this.this$0 = inMemoryDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A label of 2 becomes -2147483646: the sign bit is set and the low bits stay.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.readAll(this);
    }
}
