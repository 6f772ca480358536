package com.microblink.blinkid.ux.contract

/**
 * How a scan activity ended; only Scanned comes with a result.
 */
enum class ScanActivityResultStatus {
    Scanned,
    Canceled,
    ErrorSdkInit,
}
