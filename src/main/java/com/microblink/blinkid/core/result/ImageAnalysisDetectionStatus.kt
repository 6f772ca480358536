package com.microblink.blinkid.core.result

/**
 * Whether an image property (blur, glare, face, MRZ, barcode, ...) was found in the input image.
 */
enum class ImageAnalysisDetectionStatus {
    NotAvailable,
    NotDetected,
    Detected,
}
