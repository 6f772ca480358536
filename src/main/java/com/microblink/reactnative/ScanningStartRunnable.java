/*
 * Starts scanning on a camera view when run. It replaces the view's compose content with a
 * scanning composable built from the SDK, the session, camera and UX settings, and the JSON
 * params. It then emits an onSdkStatus event with status "scanning" to React Native. Finally it
 * restarts the view's state-collector coroutine, cancelling any earlier one first.
 */
package com.microblink.reactnative;

import coroutines.BackgroundJob;
import coroutines.Config;
import coroutines.CoroutineHelper;

import dispatch.DispatcherHolder;

import scheduling.Dispatcher;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.microblink.blinkid.core.BlinkIdSdk;
import com.microblink.blinkid.core.session.BlinkIdSessionSettings;
import com.microblink.blinkid.ux.camera.CameraSettings;
import com.microblink.blinkid.ux.settings.BlinkIdUxSettings;

import composables.ComposableLambda;

import org.json.JSONObject;

public final class ScanningStartRunnable implements Runnable {
    public final CameraSettings cameraSettings;
    public final JSONObject params;
    public final BlinkIdSdk sdk;
    public final BlinkIdSessionSettings sessionSettings;
    public final BlinkIdUxSettings uxSettings;
    public final MicroblinkCameraView view;

    public ScanningStartRunnable(BlinkIdSdk blinkIdSdk, BlinkIdSessionSettings blinkIdSessionSettings, CameraSettings cameraSettings, BlinkIdUxSettings blinkIdUxSettings, MicroblinkCameraView microblinkCameraView, JSONObject jSONObject) {
        this.view = microblinkCameraView;
        this.sdk = blinkIdSdk;
        this.uxSettings = blinkIdUxSettings;
        this.params = jSONObject;
        this.cameraSettings = cameraSettings;
        this.sessionSettings = blinkIdSessionSettings;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MicroblinkCameraView microblinkCameraView = this.view;
        // setContent replaces whatever the compose view showed before, so running this again
        // rebuilds the scanning UI from this instance's settings.
        microblinkCameraView.composeView.setContent(new ComposableLambda(new MicroblinkCameraView$renderScanningContent$1$1(this.sdk, this.sessionSettings, this.cameraSettings, this.uxSettings, microblinkCameraView, this.params), true, -1019644667));
        // The event map carries one key, status. JS listeners receive it under onSdkStatus, tagged
        // with this view's id.
        WritableMap createMap = Arguments.createMap();
        createMap.putString("status", "scanning");
        ((RCTEventEmitter) microblinkCameraView.reactContext.getJSModule(RCTEventEmitter.class)).receiveEvent(microblinkCameraView.getId(), "onSdkStatus", createMap);
        // On the first run the field is null and nothing is cancelled. Later runs cancel the
        // previous job, so at most one collector started here stays active per view.
        BackgroundJob previousJob = microblinkCameraView.stateCollectorJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        Dispatcher dispatcher = Config.defaultDispatcher;
        // The new job is stored back on the view so the next run can cancel it. It is launched in
        // a scope built over DispatcherHolder.dispatcher.
        microblinkCameraView.stateCollectorJob = CoroutineHelper.launch(CoroutineHelper.scopeOf(DispatcherHolder.dispatcher), null, null, new MicroblinkCameraView$startStateCollector$1(microblinkCameraView, null), 3);
    }
}
