/*
 * Saves a CaptureSequence, count, timestamp, camera id and CaptureProcessor for calls to
 * PermissionController.capture; invokeSuspend calls capture with null, 0, 0L, null, null and this
 * object.
 */
package app.bridge2;

import app.permission.PermissionController;
import fg.c_2;

public final class CaptureContinuation extends c_2 {
    public CaptureSequence sequence;
    public int count;
    public long timestamp;
    public Object result;
    public String cameraId;
    public int label;
    public CaptureProcessor processor;
    public final PermissionController owner;

    public CaptureContinuation(PermissionController owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // Only the sign bit changes; label 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.capture(null, 0, 0L, null, null, this);
        return value;
    }
}
