/*
 * Adds six session events to the start and stop callbacks; each passes the CameraDevice2 it
 * concerns.
 */
package app.bridge2;

public interface CameraStateListener extends CameraLifecycle {

    void onActive(CameraDevice2 session);

    void onClosed(CameraDevice2 session);

    void onConfigureFailed(CameraDevice2 session);

    void onConfigured(CameraDevice2 session);

    void onReady(CameraDevice2 session);

    void onCaptureQueueEmpty(CameraDevice2 session);
}
