package com.microblink.blinkid.core.result

/**
 * Orientation of the document in the input image.
 */
enum class DocumentOrientation {
    Horizontal,
    Vertical,
    NotAvailable,
}
