package platform;

import app.dispatch3.DynamicRangeSpec;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

/**
 * Supported dynamic range profiles, both overall and for one requested spec.
 */
public interface DynamicRangeProvider {
    Set getSupportedProfiles();

    Set getProfilesFor(DynamicRangeSpec cameraInfo);

    DynamicRangeProfiles getDynamicRangeProfiles();
}
