package com.microblink.blinkid.ux.utils

import com.microblink.blinkid.core.ping.pinglets.CameraInputInfo
import com.microblink.blinkid.core.ping.util.PingletTracker
import com.microblink.blinkid.ux.camera.CameraHardwareInfo

/**
 * Pinglets of the scanning UX, queued on the SDK's ping manager (dropped when the SDK has none).
 */
object UxPingletTracker {
    object CameraInfo {
        fun trackCameraHardwareInfo(info: CameraHardwareInfo, sessionNumber: Int) {
            PingletTracker.addPingletToQueueIfManagerExists(
                CameraInputInfo(sessionNumber, info.cameras.map {
                    CameraInputInfo.Camera(it.id, it.lensFacing, it.hardwareLevel, it.hasFlash, it.autofocus)
                }),
                0
            )
        }
    }
}
