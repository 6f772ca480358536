package com.microblink.blinkid.core.result

import com.microblink.blinkid.core.result.barcode.BarcodeResult
import com.microblink.blinkid.core.result.mrz.MrzResult
import com.microblink.blinkid.core.result.viz.VizResult

/**
 * Result of single-side recognition that can come from MRZ, VIZ and Barcode (all types)
 */
data class SingleSideScanningResult(
    /**
     * Data extracted from the VIZ zone, if present
     */
    val viz: VizResult?,

    /**
     * Data extracted from the MRZ zone, if present
     */
    val mrz: MrzResult?,

    /**
     * Data extracted from the barcode, if present
     */
    val barcode: BarcodeResult?,

    /**
     * Input image passed to a scanning session.
     */
    val inputImage: InputImageResult?,

    /**
     * Barcode image on the scanned document, if extracted
     */
    val barcodeImage: CroppedImageResult?,

    /**
     * Cropped image of the scanned document
     */
    val documentImage: CroppedImageResult?,

    /**
     * Face image on the scanned document, if extracted
     */
    val faceImage: DetailedCroppedImageResult?,

    /**
     * Signature image on the document, if extracted
     */
    val signatureImage: DetailedCroppedImageResult?
) {
    /**
     * Each native getter takes the handle of a native single-side result and returns a handle to
     * one of its parts, with 0 standing for a part that is absent.
     */
    companion object {
        private external fun nativeGetVizResult(pointer: Long): Long
        private external fun nativeGetMrzResult(pointer: Long): Long
        private external fun nativeGetBarcodeResult(pointer: Long): Long
        private external fun nativeGetInputImage(pointer: Long): Long
        private external fun nativeGetBarcodeImage(pointer: Long): Long
        private external fun nativeGetDocumentImage(pointer: Long): Long
        private external fun nativeGetFaceImage(pointer: Long): Long
        private external fun nativeGetSignatureImage(pointer: Long): Long

        /**
         * @suppress
         */
        fun fromNative(pointer: Long): SingleSideScanningResult {
            // A 0 handle is mapped to null before any fromNative call, so each nullable field ends
            // up null exactly when the native result had no such part.
            val vizResultNative = nativeGetVizResult(pointer)
            val vizResult = if (vizResultNative != 0L) VizResult.fromNativePointer(vizResultNative) else null

            val mrzResultNative = nativeGetMrzResult(pointer)
            val mrzResult = if (mrzResultNative != 0L) MrzResult.fromNative(mrzResultNative) else null

            val barcodeResultNative = nativeGetBarcodeResult(pointer)
            val barcodeResult = if (barcodeResultNative != 0L) BarcodeResult.companion.fromNative(barcodeResultNative) else null

            val inputImageNative = nativeGetInputImage(pointer)
            val inputImage = if (inputImageNative != 0L) InputImageResult.fromNative(inputImageNative) else null

            val barcodeImageNative = nativeGetBarcodeImage(pointer)
            val barcodeImage = if (barcodeImageNative != 0L) CroppedImageResult.fromNative(barcodeImageNative) else null

            val documentImageNative = nativeGetDocumentImage(pointer)
            val documentImage = if (documentImageNative != 0L) CroppedImageResult.fromNative(documentImageNative) else null

            val faceImageNative = nativeGetFaceImage(pointer)
            // Face and signature images are read as DetailedCroppedImageResult, while barcode and
            // document images above are read as CroppedImageResult.
            val faceImage = if (faceImageNative != 0L) DetailedCroppedImageResult.fromNative(faceImageNative) else null

            val signatureImageNative = nativeGetSignatureImage(pointer)
            val signatureImage = if (signatureImageNative != 0L) DetailedCroppedImageResult.fromNative(signatureImageNative) else null

            // Arguments are positional and must follow the constructor order: viz, mrz, barcode,
            // input image, barcode image, document image, face image, signature image.
            return SingleSideScanningResult(
                vizResult,
                mrzResult,
                barcodeResult,
                inputImage,
                barcodeImage,
                documentImage,
                faceImage,
                signatureImage
            )
        }
    }
}
