/*
 * Keeps an iterator, the current ActiveCamera, a camera id and the RequestOpen for calls to
 * ConfigureOwner.buildRequest, which invokeSuspend calls after saving the result.
 */
package app.bridge2;

import fg.c_2;

import java.util.Iterator;

public final class BuildRequestContinuation extends c_2 {
    public Iterator iterator;
    public ActiveCamera activeCamera;
    public Object result;
    public int label;
    public String cameraId;
    public RequestOpen request;
    public final ConfigureOwner owner;

    public BuildRequestContinuation(ConfigureOwner owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumableResult) {
        this.result = resumableResult;
        // The sign bit is set before the call; label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.buildRequest(null, null, this);
        return value;
    }
}
