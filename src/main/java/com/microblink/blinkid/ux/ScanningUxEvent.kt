/*
 * Lists the events the scanning UX can react to: document position, lighting, glare, blur, tilt,
 * barcode and face problems, unsupported or wrong-side documents, side requests and completion.
 */
package com.microblink.blinkid.ux

import com.microblink.blinkid.ux.state.UiScanningSide

/**
 * Because the interface is sealed, a when over these events can be exhaustive without an else
 * branch.
 */
sealed interface ScanningUxEvent {

    object DocumentLocated : ScanningUxEvent

    object DocumentNotFound : ScanningUxEvent

    /**
     * This is the only event that carries data: the document side to request.
     */
    data class RequestSide(val side: UiScanningSide) : ScanningUxEvent

    object DocumentNotFullyVisible : ScanningUxEvent

    object DocumentTooFar : ScanningUxEvent

    object DocumentTooClose : ScanningUxEvent

    object DocumentTooDark : ScanningUxEvent

    object DocumentTooBright : ScanningUxEvent

    object GlareDetected : ScanningUxEvent

    object BlurDetected : ScanningUxEvent

    object DocumentTooTilted : ScanningUxEvent

    object BarcodeNotDetected : ScanningUxEvent

    object UnparsableBarcode : ScanningUxEvent

    object FaceImageNotFound : ScanningUxEvent

    object UnsupportedDocument : ScanningUxEvent

    object ScanningWrongSide : ScanningUxEvent

    object ScanningDone : ScanningUxEvent
}
