/*
 * Reads the device's camera hardware capabilities and reports them to the UX tracker under the
 * given session number.
 */
package com.microblink.blinkid.ux

import android.content.Context
import com.microblink.blinkid.ux.camera.CameraHardwareInfoHelper
import com.microblink.blinkid.ux.utils.UxPingletTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tracks information about capabilities of the camera hardware for the given session.
 */
suspend fun CoroutineScope.trackCameraInputInfo(
    context: Context,
    sessionNumber: Int
) {
    // Both the hardware query and the tracking call run on Dispatchers.IO, so the caller's thread
    // is not blocked and this function returns once both finish.
    withContext(Dispatchers.IO) {
        val cameraInfo = CameraHardwareInfoHelper.getCameraHardwareInfo(context)
        UxPingletTracker.CameraInfo.trackCameraHardwareInfo(cameraInfo, sessionNumber)
    }
}
