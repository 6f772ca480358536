package com.microblink.blinkid.core.image

/**
 * How the session picks the input image it keeps for the result.
 */
enum class InputImageSelectionStrategy {
    Balanced,
    OptimizeForSpeed,
    SingleImage,
    OptimizeForQuality,
}
