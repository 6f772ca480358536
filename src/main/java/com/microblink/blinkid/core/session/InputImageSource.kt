package com.microblink.blinkid.core.session

/**
 * Where the session's input images come from.
 */
enum class InputImageSource {
    Video,
    Photo,
}
