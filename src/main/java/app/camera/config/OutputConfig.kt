/*
 * Holds one output's fixed size, format and camera id, with nullable optional stream settings, and
 * owns a growable list of surfaces.
 */
package app.camera.config

import android.util.Size
import android.view.Surface
import camera.ColorSpace
import camera.DynamicRange
import camera.MirrorMode
import camera.SensorPixelMode
import camera.StreamUseCase
import util.ErrorLogger

internal class OutputConfig(
    val id: Int,
    val size: Size,
    val imageFormat: Int,
    val cameraId: String,
    val maxImages: Int?,
    val dynamicRange: DynamicRange?,
    val streamUseCase: StreamUseCase?,
    val colorSpace: ColorSpace?,
    val mirrorMode: MirrorMode?,
    val sensorPixelMode: SensorPixelMode?,
    val sharedSurfaces: List<Surface>?
) {
    private val mSurfaces = ArrayList<Surface>()

    /**
     * Returns the backing list itself, so callers add surfaces to this config directly.
     */
    val surfaceList: ArrayList<Surface>
        get() = mSurfaces

    override fun toString(): String = ErrorLogger.concat(id, "OutputConfig-")
}
