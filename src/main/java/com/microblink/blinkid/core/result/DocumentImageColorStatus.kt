package com.microblink.blinkid.core.result

/**
 * Whether the document in the input image is in colour.
 */
enum class DocumentImageColorStatus {
    NotAvailable,
    BlackAndWhite,
    Color,
}
