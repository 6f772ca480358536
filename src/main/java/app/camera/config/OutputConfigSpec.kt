/*
 * Describes a requested output and decides from its mirror and sensor pixel modes whether it is
 * supported, and a surface group can be attached to it later.
 */
package app.camera.config

import android.util.Size
import camera.ColorSpace
import camera.DynamicRange
import camera.MirrorMode
import camera.OutputId
import camera.SensorPixelMode
import camera.StreamUseCase
import camera.SurfaceGroup

internal class OutputConfigSpec(
    val configId: Int,
    val imageFormat: Int,
    val colorSpace: ColorSpace?,
    val streamUseCase: StreamUseCase?,
    val dynamicRange: DynamicRange?,
    val mirrorMode: MirrorMode?,
    val sensorPixelMode: SensorPixelMode?,
    val size: Size,
    val cameraId: String
) {
    var surfaceGroup: SurfaceGroup? = null


    val isSupported: Boolean
        get() {
            // A missing mirror mode, or a value of 0, 1 or 3, is accepted without checking the
            // sensor pixel mode.
            if (
                mirrorMode == null ||
                mirrorMode.value == 0L ||
                mirrorMode.value == 1L ||
                mirrorMode.value == 3L
            ) return true

            // Otherwise only a present sensor pixel mode other than 0 or 1 rejects, so mirror 2
            // with pixel 1 gives true and mirror 2 with pixel 2 gives false.
            return if (
                sensorPixelMode != null &&
                sensorPixelMode.value != 0L &&
                sensorPixelMode.value != 1L
            ) false else true
        }

    override fun toString(): String =  OutputId(configId).toString()
}
