package com.microblink.blinkid.core.result

/**
 * Kind of image extracted from the document.
 */
enum class ImageExtractionType {
    Document,
    Face,
    Signature,
    Barcode,
}
