package com.microblink.blinkid.core.utils.ping;

import util.CollectionUtils;

import com.microblink.blinkid.core.BlinkIdSdk;
import com.microblink.blinkid.core.license.LicenseToken;
import com.microblink.blinkid.core.ping.PingManager;
import com.microblink.blinkid.core.ping.config.PingRetrySendTriggerPoint;
import com.microblink.blinkid.core.ping.config.PingSendTriggerPoint;
import com.microblink.blinkid.core.ping.config.PingSendTriggerPointsKt;

import app.backhandler.CaseValueFunction;

public abstract class PingUtilsKt {

    /**
     * The callback runs at once when the trigger point is not in the retry list or pinging is
     * disabled. Otherwise it is handed to PingManager, and if PingManager.instance is null it is
     * never invoked. A null callback is allowed on the immediate path.
     */
    public static final void retrySendPing(
        BlinkIdSdk.Companion companion,
        PingRetrySendTriggerPoint retryPingTriggerPoint,
        CaseValueFunction callback
    ) {
        if (!CollectionUtils.contains(PingSendTriggerPointsKt.pingRetrySendTriggerPoints, retryPingTriggerPoint) || !isPingEnabled(BlinkIdSdk.activeInstance)) {
            if (callback != null) {
                callback.invoke();
            }
        } else {
            PingManager pingManager = PingManager.instance;
            if (pingManager != null) {
                pingManager.retrySendPinglets(callback);
            }
        }
    }

    public static final void sendPing(
        BlinkIdSdk.Companion companion,
        PingSendTriggerPoint sendPingTriggerPoint
    ) {
        // Sends only for listed trigger points with pinging enabled, and does nothing when there
        // is no PingManager instance.
        if (CollectionUtils.contains(PingSendTriggerPointsKt.pingSendTriggerPoints, sendPingTriggerPoint) && isPingEnabled(BlinkIdSdk.activeInstance)) {
            PingManager pingManager = PingManager.instance;
            if (pingManager != null) {
                pingManager.sendPinglets();
            }
        }
    }

    /**
     * Returns false for a null SDK or for a token without rights, so pinging is off unless the
     * license rights explicitly enable it.
     */
    public static final boolean isPingEnabled(BlinkIdSdk blinkIdSdk) {
        if (blinkIdSdk != null) {
            LicenseToken.LicenseRights rights = blinkIdSdk.licenseManager.getToken().rights;
            return rights != null && rights.pingEnabled;
        }
        return false;
    }
}
