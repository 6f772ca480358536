package com.microblink.blinkid.core.image

/**
 * Rotation of an image returned by the native side, read by its ordinal.
 */
enum class ImageRotation {
    None,
    Clockwise90,
    UpsideDown,
    CounterClockwise90,
    ;

    companion object
}
