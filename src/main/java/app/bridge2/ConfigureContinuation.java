/*
 * Holds a job, a camera id and a list of ids for calls to ConfigureOwner.configure, which
 * invokeSuspend calls with four nulls and this object.
 */
package app.bridge2;

import Eg.z_2;
import fg.c_2;

import java.util.List;

public final class ConfigureContinuation extends c_2 {
    public z_2 job;
    public Object result;
    public int label;
    public String cameraId;
    public List cameraIds;
    public final ConfigureOwner owner;

    public ConfigureContinuation(ConfigureOwner owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // Label 0 becomes Integer.MIN_VALUE here.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.configure(null, null, null, null, this);
        return value;
    }
}
