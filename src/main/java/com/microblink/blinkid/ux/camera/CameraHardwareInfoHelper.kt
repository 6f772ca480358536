/*
 * Reads, through camera2's CameraManager, a short description of each camera on the device for
 * diagnostics. Each id from cameraIdList becomes one Camera whose enum-like characteristics are
 * turned into readable labels, with "Unknown" for values that are absent or not listed.
 */
package com.microblink.blinkid.ux.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata

/**
 * The device's cameras as camera2 describes them.
 */
data class CameraHardwareInfo(val cameras: List<Camera>) {
    /**
     * Lens facing and hardware level are kept as labels, not camera2 constants.
     */
    data class Camera(
        val id: String,
        val lensFacing: String,
        val hardwareLevel: String,
        val hasFlash: Boolean,
        val autofocus: Boolean,
    )
}

object CameraHardwareInfoHelper {
    fun getCameraHardwareInfo(context: Context): CameraHardwareInfo {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // One entry per id, in the order cameraIdList returns them; an empty list gives an empty
        // cameras list.
        return CameraHardwareInfo(manager.cameraIdList.map { id ->
            val characteristics = manager.getCameraCharacteristics(id)
            // A missing flash key reads as false. Autofocus counts as present when any listed AF
            // mode is not OFF, so a list holding only OFF gives false, as does a missing key.
            CameraHardwareInfo.Camera(
                id = id,
                lensFacing = when (characteristics.get(CameraCharacteristics.LENS_FACING)) {
                    CameraMetadata.LENS_FACING_FRONT -> "Front"
                    CameraMetadata.LENS_FACING_BACK -> "Back"
                    CameraMetadata.LENS_FACING_EXTERNAL -> "External"
                    else -> "Unknown"
                },
                hardwareLevel = when (characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)) {
                    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> "Legacy"
                    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED -> "Limited"
                    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL -> "Full"
                    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3 -> "Level3"
                    CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL -> "External"
                    else -> "Unknown"
                },
                hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true,
                autofocus = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
                    ?.any { it != CameraMetadata.CONTROL_AF_MODE_OFF } == true,
            )
        })
    }
}
