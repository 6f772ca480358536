package com.microblink.blinkid.core.session

/**
 * Outcome of detecting the document in the input image.
 */
enum class DetectionStatus {
    Failed,
    Success,
    CameraTooFar,
    CameraTooClose,
    DocumentPartiallyVisible,
}
