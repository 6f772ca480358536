/*
 * Single-method factory that builds a SurfaceMapResult from two sessions and a map.
 */
package app.bridge2;

import java.util.Map;

public interface SurfaceMapFactory {
    SurfaceMapResult create(CameraSession session, Map primaryMap, CaptureSessionWrapper session2);
}
