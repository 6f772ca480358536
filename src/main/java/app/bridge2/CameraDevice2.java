/*
 * Device-level capture interface that also extends CameraWrapper and AutoCloseable; capture
 * submissions return an Integer and can throw CameraAccessException, while the control calls
 * report a boolean.
 */
package app.bridge2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import app.wrapper.CameraWrapper;

import java.util.List;

public interface CameraDevice2 extends CameraWrapper, AutoCloseable {

    /**
     * capture, captureBurst, setRepeatingRequest and setRepeatingBurst all take a CaptureListener.
     */
    Integer capture(CaptureRequest captureRequest, CaptureListener listener) throws CameraAccessException;

    boolean finalizeOutputConfigurations(List list);

    boolean abortCaptures();

    Integer captureBurst(List list, CaptureListener listener) throws CameraAccessException;

    Surface getInputSurface();

    boolean stopRepeating();

    Integer setRepeatingRequest(CaptureRequest captureRequest, CaptureListener listener) throws CameraAccessException;

    CameraSession getCameraSession();

    Integer setRepeatingBurst(List captureRequestList, CaptureListener listener) throws CameraAccessException;
}
