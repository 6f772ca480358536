package com.microblink.blinkid.core.result.viz

/**
 * How much of the visual zone was extracted from the input image.
 */
enum class VizExtractionType {
    NotAvailable,
    Full,
    Partial,
}
