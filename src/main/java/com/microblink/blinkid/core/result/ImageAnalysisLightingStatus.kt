package com.microblink.blinkid.core.result

/**
 * Lighting of the document in the input image.
 */
enum class ImageAnalysisLightingStatus {
    NotAvailable,
    TooBright,
    TooDark,
    Normal,
}
