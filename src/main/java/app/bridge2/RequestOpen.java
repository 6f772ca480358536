/*
 * Immutable ConversationState bundling a VirtualCamera, shared camera ids, a GraphListener and a
 * BatchFlusher, with equals, hashCode and toString over all four fields.
 */
package app.bridge2;

import app.background.ToStringHelper;
import app.camera.config.GraphListener;
import app.paging.CameraUtils;

import java.util.List;

public final class RequestOpen extends ConversationState {
    public final VirtualCamera virtualCamera;
    public final List sharedCameraIds;
    public final GraphListener graphListener;
    public final BatchFlusher isForegroundObserver;

    public RequestOpen(VirtualCamera virtualCamera, List sharedCameraIds, GraphListener graphListener, BatchFlusher isForegroundObserver) {
        this.virtualCamera = virtualCamera;
        this.sharedCameraIds = sharedCameraIds;
        this.graphListener = graphListener;
        this.isForegroundObserver = isForegroundObserver;
    }

    /**
     * Uses each field's own equals, so list order matters for sharedCameraIds.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RequestOpen)) return false;
        RequestOpen that = (RequestOpen) other;
        if (!this.virtualCamera.equals(that.virtualCamera)) return false;
        if (!this.sharedCameraIds.equals(that.sharedCameraIds)) return false;
        return this.graphListener.equals(that.graphListener) && this.isForegroundObserver.equals(that.isForegroundObserver);
    }

    @Override
    public final int hashCode() {
        // Starts at 31 times the camera's hash, so 3 gives 93; the list is folded in through
        // CameraUtils.hashList before the listener.
        int result = 31 * this.virtualCamera.hashCode();
        int h = CameraUtils.hashList(result, 31, this.sharedCameraIds);
        h = (this.graphListener.hashCode() + h) * 31;
        // A literal false is folded in, matching the isPrewarm=false text in toString; no field
        // backs it, so it is the same for every instance.
        h = ToStringHelper.hashBoolean(h, 31, false);
        return this.isForegroundObserver.hashCode() + h;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RequestOpen(virtualCamera=");
        sb.append(this.virtualCamera);
        sb.append(", sharedCameraIds=");
        sb.append(this.sharedCameraIds);
        sb.append(", graphListener=");
        sb.append(this.graphListener);
        // isPrewarm is printed as fixed text, not read from any field.
        sb.append(", isPrewarm=false, isForegroundObserver=");
        sb.append(this.isForegroundObserver);
        sb.append(')');
        return sb.toString();
    }
}
