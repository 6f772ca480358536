/*
 * Declares how a metering point is mapped to a PointF, given the sensor orientation.
 */
package D;

import androidx.camera.core.MeteringPoint;

import android.graphics.PointF;

public interface PointMapper {
    PointF mapPoint(MeteringPoint point, int sensorOrientation);
}
