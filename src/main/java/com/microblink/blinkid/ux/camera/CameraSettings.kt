package com.microblink.blinkid.ux.camera

/**
 * Camera the scanning screen opens.
 */
data class CameraSettings(
    val lensFacing: CameraLensFacing = CameraLensFacing.LensFacingBack,
)
