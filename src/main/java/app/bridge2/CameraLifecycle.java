/*
 * Two callbacks with no arguments; CameraStateListener extends it with per-device events.
 */
package app.bridge2;

public interface CameraLifecycle {
    void onStarted();

    void onStopped();

}
