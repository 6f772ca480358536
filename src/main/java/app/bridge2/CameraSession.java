/*
 * Camera-level interface for building capture sessions and requests: five session factories take a
 * CameraStateListener, report success as a boolean, and differ in how outputs and inputs are
 * described.
 */
package app.bridge2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.InputConfiguration;

import app.wrapper.CameraWrapper;

import java.util.ArrayList;
import java.util.List;

public interface CameraSession extends CameraWrapper {

    boolean createSessionFromRequest(SessionRequest request);

    boolean createSessionByOutputConfigurations(ArrayList arrayList, CameraStateListener cameraStateListener);

    String getCameraId();

    /**
     * This reprocessable variant describes the input with InputConfigData;
     * createReprocessableSessionByConfigurations takes the framework InputConfiguration instead.
     */
    boolean createReprocessableSession(InputConfigData inputConfigData, ArrayList arrayList, CameraStateListener cameraStateListener);

    /**
     * Request builders come from a template int or from a TotalCaptureResult; both may throw
     * CameraAccessException.
     */
    CaptureRequest.Builder createReprocessCaptureRequest(TotalCaptureResult totalCaptureResult) throws CameraAccessException;

    void setCameraAudioRestriction(int mode) throws CameraAccessException;

    void disconnect();

    void release();

    boolean createCaptureSession(List list, CameraStateListener cameraStateListener);

    CaptureRequest.Builder createCaptureRequest(int template) throws CameraAccessException;

    boolean createReprocessableSessionByConfigurations(InputConfiguration inputConfiguration, ArrayList arrayList, CameraStateListener cameraStateListener);

    boolean createCaptureSessionFromConfig(SessionConfigWrapper config) throws CameraAccessException;

    boolean createHighSpeedSession(ArrayList arrayList, CameraStateListener cameraStateListener);
}
