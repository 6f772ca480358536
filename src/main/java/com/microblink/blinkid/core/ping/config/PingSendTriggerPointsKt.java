/*
 * Declares two constant arrays of enum values: the ping send trigger points and the ping retry
 * send trigger points.
 */
package com.microblink.blinkid.core.ping.config;

public abstract class PingSendTriggerPointsKt {
    /**
     * Thirteen entries, kept in the order written.
     */
    public static final PingSendTriggerPoint[] pingSendTriggerPoints = new PingSendTriggerPoint[]{PingSendTriggerPoint.SessionInitFinish, PingSendTriggerPoint.CameraPermissionCheck, PingSendTriggerPoint.CameraStarted, PingSendTriggerPoint.ScanStarted, PingSendTriggerPoint.FirstSideScanned, PingSendTriggerPoint.ScanSuccessful, PingSendTriggerPoint.SessionResultRetrieval, PingSendTriggerPoint.SessionTermination, PingSendTriggerPoint.SdkTermination, PingSendTriggerPoint.AppMovesToBackground, PingSendTriggerPoint.UnrecoverableCrash, PingSendTriggerPoint.CameraScreenClosed, PingSendTriggerPoint.PlatformScanTimeout};
    /**
     * Three entries; this SdkTermination is the retry enum's value, not the send enum's.
     */
    public static final PingRetrySendTriggerPoint[] pingRetrySendTriggerPoints = new PingRetrySendTriggerPoint[]{PingRetrySendTriggerPoint.SdkInitialization, PingRetrySendTriggerPoint.SdkTermination, PingRetrySendTriggerPoint.NetworkBecomesAvailable};
}
