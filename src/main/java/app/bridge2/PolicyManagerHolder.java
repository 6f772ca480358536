/*
 * Holds one DevicePolicyManager, set at construction and never reassigned.
 */
package app.bridge2;

import android.app.admin.DevicePolicyManager;

public final class PolicyManagerHolder {
    public final DevicePolicyManager devicePolicyManager;

    public PolicyManagerHolder(DevicePolicyManager devicePolicyManager) {
        this.devicePolicyManager = devicePolicyManager;
    }

}
