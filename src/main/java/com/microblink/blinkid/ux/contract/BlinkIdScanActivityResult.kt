/*
 * Pairs a scan activity's status with its scanning result, which may be null.
 */
package com.microblink.blinkid.ux.contract

import com.microblink.blinkid.core.session.BlinkIdScanningResult

public data class BlinkIdScanActivityResult(
    public val status: ScanActivityResultStatus,
    public val result: BlinkIdScanningResult?
)
