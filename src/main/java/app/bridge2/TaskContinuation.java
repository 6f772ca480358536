/*
 * Keeps a label and a result; invokeSuspend stores the result and calls TaskRunner.run with this
 * object as the only argument.
 */
package app.bridge2;

import app.coroutine.tasks.TaskRunner;
import fg.c_2;

public final class TaskContinuation extends c_2 {
    public int label;
    public Object result;
    public final TaskRunner owner;

    public TaskContinuation(TaskRunner owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // Label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.run(this);
        return value;
    }
}
