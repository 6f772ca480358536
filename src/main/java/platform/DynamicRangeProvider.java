/*
 * Exposes the supported dynamic-range profiles, the profiles for a given DynamicRange, and the
 * underlying camera2 DynamicRangeProfiles.
 */
package platform;

import androidx.camera.core.DynamicRange;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

public interface DynamicRangeProvider {
    Set getSupportedProfiles();

    Set getProfilesFor(DynamicRange cameraInfo);

    DynamicRangeProfiles getDynamicRangeProfiles();
}
