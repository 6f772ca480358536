package com.microblink.blinkid.core.ping.config

/**
 * Moment at which queued pinglets may be sent.
 */
enum class PingSendTriggerPoint {
    SessionInitFinish,
    CameraPermissionCheck,
    CameraStarted,
    ScanStarted,
    FirstSideScanned,
    ScanSuccessful,
    SessionResultRetrieval,
    SessionTermination,
    SdkTermination,
    AppMovesToBackground,
    UnrecoverableCrash,
    CameraScreenClosed,
    PlatformScanTimeout,
}
