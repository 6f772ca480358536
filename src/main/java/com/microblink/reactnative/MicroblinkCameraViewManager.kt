/*
 * Exposes the scanning camera view to React Native. It creates each view, copies four JSON string
 * props onto it and declares the three direct events the view can send. Commands arrive either by
 * name or by integer id, and both routes lead to the same view calls. Removing a view stops
 * scanning before the base class releases it.
 */
package com.microblink.reactnative

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

class MicroblinkCameraViewManager : ViewGroupManager<MicroblinkCameraView>() {

    override fun getName(): String = NAME

    override fun createViewInstance(reactContext: ThemedReactContext) = MicroblinkCameraView(reactContext)

    /**
     * terminateScanning is called before super, so scanning is stopped before the base class
     * handles the drop.
     */
    override fun onDropViewInstance(view: MicroblinkCameraView) {
        view.terminateScanning()
        super.onDropViewInstance(view)
    }

    /**
     * Settings are kept as raw JSON strings. When JS removes a prop, null is passed through
     * unchanged.
     */
    @ReactProp(name = "sdkSettings")
    fun setSdkSettings(view: MicroblinkCameraView, sdkSettings: String?) {
        view.sdkSettingsJson = sdkSettings
    }

    @ReactProp(name = "sessionSettings")
    fun setSessionSettings(view: MicroblinkCameraView, sessionSettings: String?) {
        view.sessionSettingsJson = sessionSettings
    }

    @ReactProp(name = "uxSettings")
    fun setUxSettings(view: MicroblinkCameraView, uxSettings: String?) {
        view.uxSettingsJson = uxSettings
    }

    @ReactProp(name = "classFilter")
    fun setClassFilter(view: MicroblinkCameraView, classFilter: String?) {
        view.classFilterJson = classFilter
    }

    /**
     * Maps each command name to the integer id handled by the Int overload of receiveCommand. The
     * ids must match the companion constants.
     */
    override fun getCommandsMap(): Map<String, Int> = mapOf(
        "pauseCapture" to CMD_PAUSE,
        "resumeCapture" to CMD_RESUME,
        "terminate" to CMD_TERMINATE,
        "restartScanning" to CMD_RESTART
    )

    /**
     * registrationName is the JS prop that receives each event. Here it equals the event name, so
     * JS listens through onSdkStatus, onResult and onError.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> = mapOf(
        "onSdkStatus" to mapOf("registrationName" to "onSdkStatus"),
        "onResult" to mapOf("registrationName" to "onResult"),
        "onError" to mapOf("registrationName" to "onError"),
    )

    /**
     * Handles commands sent by name. Unknown names match no branch and are ignored.
     */
    override fun receiveCommand(
        root: MicroblinkCameraView,
        commandId: String?,
        args: ReadableArray?
    ) {
        when (commandId) {
            "pauseCapture" -> {
                root.invokeUxViewModelMethod("lifecyclePauseAnalysis")
            }
            "resumeCapture" -> {
                root.invokeUxViewModelMethod("lifecycleResumeAnalysis")
            }
            "terminate" -> {
                root.terminateScanning()
            }
            "restartScanning" -> {
                // With no SDK yet, scanningStarted is cleared before maybeStartScanning is called.
                // Otherwise the existing SDK is kept.
                val sdk = root.sdk
                if (sdk == null) {
                    root.scanningStarted = false
                    root.maybeStartScanning()
                } else {
                    // resetContent posts the new session on the same SDK.
                    root.resetContent()
                }
            }
        }
    }

    /**
     * Handles commands sent by numeric id, with the same case-by-case behaviour as the string
     * overload. Unknown ids are ignored.
     */
    override fun receiveCommand(
        root: MicroblinkCameraView,
        commandId: Int,
        args: ReadableArray?
    ) {
        when (commandId) {
            CMD_PAUSE -> {
                root.invokeUxViewModelMethod("lifecyclePauseAnalysis")
            }
            CMD_RESUME -> {
                root.invokeUxViewModelMethod("lifecycleResumeAnalysis")
            }
            CMD_TERMINATE -> {
                root.terminateScanning()
            }
            CMD_RESTART -> {
                val sdk = root.sdk
                if (sdk == null) {
                    root.scanningStarted = false
                    root.maybeStartScanning()
                } else {
                    root.resetContent()
                }
            }
        }
    }

    /**
     * getName returns NAME as the JS component name. The ids 1 to 4 are the values published
     * through getCommandsMap.
     */
    companion object {
        const val NAME = "MicroblinkCameraView"

        private const val CMD_PAUSE = 1
        private const val CMD_RESUME = 2
        private const val CMD_TERMINATE = 3
        private const val CMD_RESTART = 4
    }

}
