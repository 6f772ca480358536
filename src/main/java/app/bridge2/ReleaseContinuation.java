/*
 * Keeps the ReleaseRequest and a camera id for calls to ConfigureOwner.release; invokeSuspend
 * saves the result and calls release with null and this object.
 */
package app.bridge2;

import fg.c_2;

public final class ReleaseContinuation extends c_2 {
    public Object result;
    public int label;
    public ReleaseRequest request;
    public String cameraId;
    public final ConfigureOwner owner;

    public ReleaseContinuation(ConfigureOwner owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // Label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.release(null, this);
        return value;
    }
}
