/*
 * Saves a pending value, the RequestOpen and a camera id for calls to ConfigureOwner.open, which
 * invokeSuspend calls with null and this object.
 */
package app.bridge2;

import fg.c_2;

public final class OpenContinuation extends c_2 {
    public Object pending;
    public Object result;
    public int label;
    public RequestOpen request;
    public String cameraId;
    public final ConfigureOwner owner;

    public OpenContinuation(ConfigureOwner owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // Label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.open(null, this);
        return value;
    }
}
