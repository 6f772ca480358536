package com.microblink.blinkid.core.result

/**
 * Rotation of the document in the input image.
 */
enum class DocumentRotation {
    None,
    Clockwise90,
    CounterClockwise90,
    UpsideDown,
    NotAvailable,
}
