/*
 * Declares the calls that reset a preview surface, set it, and bind it to a request type with a
 * camera configuration.
 */
package D;

import V.PreviewSurface;
import M.CameraConfig;

public interface PreviewSurfaceController {
    void reset();

    void setSurface(PreviewSurface surface);

    void bindRequest(int requestType, PreviewSurface surface, CameraConfig cameraConfig);
}
