package com.microblink.blinkid.core.result

/**
 * Progress of a scanning session. Native code reports it by ordinal.
 */
enum class ScanningStatus {
    NotStarted,
    InProgress,
    SideScanned,
    DocumentScanned,
    Cancelled,
}
