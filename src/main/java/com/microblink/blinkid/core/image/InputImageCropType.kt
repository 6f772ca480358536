package com.microblink.blinkid.core.image

/**
 * Whether the input images are already cropped to the document.
 */
enum class InputImageCropType {
    Cropped,
    NotCropped,
    Unknown,
}
