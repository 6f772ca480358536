package com.microblink.blinkid.ux.state

import com.microblink.blinkid.core.session.BlinkIdScanningResult
import com.microblink.blinkid.ux.ScanningUxEvent
import com.microblink.blinkid.ux.utils.ErrorReason

/**
 * What the scanning screen shows. errorState is null while nothing went wrong; result is set once
 * the document is scanned.
 */
data class BlinkIdUiState(
    val loading: Boolean = true,
    val torchState: MbTorchState = MbTorchState.NotSupportedByCamera,
    val errorState: ErrorReason? = null,
    val analysisPaused: Boolean = false,
    val scanningSide: UiScanningSide = UiScanningSide.First,
    val currentEvent: ScanningUxEvent = ScanningUxEvent.DocumentNotFound,
    val result: BlinkIdScanningResult? = null,
)
