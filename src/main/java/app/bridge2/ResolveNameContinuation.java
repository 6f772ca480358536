/*
 * Holds a camera id and an F_2 handle for calls to CameraResolver.resolveName; invokeSuspend
 * stores the result and calls resolveName with null and this object.
 */
package app.bridge2;

import Eg.F_2;
import fg.c_2;

public final class ResolveNameContinuation extends c_2 {
    public Object result;
    public int label;
    public String cameraId;
    public F_2 handle;
    public final CameraResolver owner;

    public ResolveNameContinuation(CameraResolver owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // Only the top bit changes here, so the low bits are kept.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.resolveName(null, this);
        return value;
    }
}
