/*
 * Saves the SessionConfiguration, CameraHandle and SessionCallbacks for calls to
 * MessageSource.createSession; invokeSuspend stores the result and calls createSession with null
 * and this object.
 */
package app.bridge2;

import android.hardware.camera2.params.SessionConfiguration;

import app.session.SessionCallbacks;
import app.wrapper.CameraHandle;
import fg.c_2;

public final class SessionConfigContinuation extends c_2 {
    public SessionConfiguration sessionConfig;
    public Object result;
    public int label;
    public CameraHandle handle;
    public SessionCallbacks callbacks;
    public final MessageSource owner;

    public SessionConfigContinuation(MessageSource owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // Sets the sign bit while keeping the low bits: label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.createSession(null, this);
        return value;
    }
}
