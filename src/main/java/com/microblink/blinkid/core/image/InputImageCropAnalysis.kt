package com.microblink.blinkid.core.image

/**
 * Whether the analysed input image turned out to be cropped to the document.
 */
enum class InputImageCropAnalysis {
    NotAvailable,
    Cropped,
    NotCropped,
}
