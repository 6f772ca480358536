/*
 * Sending of ping data is gated on two checks: the trigger point must appear in a configured list,
 * and the active SDK instance's license rights must allow pinging. retrySendPing and sendPing both
 * apply these checks, using isPingEnabled, before delegating to the shared PingManager instance.
 * Neither method reads its companion parameter.
 */
package com.microblink.blinkid.core.utils.ping;

import com.microblink.blinkid.core.BlinkIdSdk;
import com.microblink.blinkid.core.license.LicenseToken;
import com.microblink.blinkid.core.ping.PingManager;
import com.microblink.blinkid.core.ping.PingStatus;
import com.microblink.blinkid.core.ping.config.PingRetrySendTriggerPoint;
import com.microblink.blinkid.core.ping.config.PingSendTriggerPoint;
import com.microblink.blinkid.core.ping.config.PingSendTriggerPointsKt;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Deferred;

public abstract class PingUtilsKt {

    public static final void retrySendPing(
        BlinkIdSdk.Companion companion,
        PingRetrySendTriggerPoint retryPingTriggerPoint,
        Function0<Unit> callback
    ) {
        // If either check fails, the callback runs right away, so a caller that waits on it still
        // continues. If both pass, the callback is handed to the manager instead of being run
        // here.
        if (!ArraysKt.contains(PingSendTriggerPointsKt.pingRetrySendTriggerPoints, retryPingTriggerPoint) || !isPingEnabled(BlinkIdSdk.activeInstance)) {
            if (callback != null) {
                callback.invoke();
            }
        } else {
            PingManager pingManager = PingManager.instance;
            if (pingManager != null) {
                // Control of the callback moves to the manager from this point.
                pingManager.retrySendPinglets(callback);
            }
        }
    }

    public static final Deferred<PingStatus> sendPing(
        BlinkIdSdk.Companion companion,
        PingSendTriggerPoint sendPingTriggerPoint
    ) {
        // Sends only for listed trigger points with pinging enabled, and does nothing when there
        // is no PingManager instance. The pending send is returned, or null when nothing is sent.
        if (ArraysKt.contains(PingSendTriggerPointsKt.pingSendTriggerPoints, sendPingTriggerPoint) && isPingEnabled(BlinkIdSdk.activeInstance)) {
            PingManager pingManager = PingManager.instance;
            if (pingManager != null) {
                return pingManager.sendPingletsAsync();
            }
        }
        return null;
    }

    public static final boolean isPingEnabled(BlinkIdSdk blinkIdSdk) {
        // A null SDK instance means no active instance, and it counts as pinging disabled.
        if (blinkIdSdk != null) {
            LicenseToken.LicenseRights rights = blinkIdSdk.licenseManager.getLicenseToken().getLicenseRights();
            // Missing license rights also count as not allowed, so pinging needs both a token with
            // rights and an explicit permission.
            return rights != null && rights.isPingAllowed();
        }
        return false;
    }
}
