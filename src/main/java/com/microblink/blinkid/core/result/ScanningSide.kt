package com.microblink.blinkid.core.result

/**
 * Side of the document a value or image was read from. Native code reports sides by ordinal.
 */
enum class ScanningSide {
    First,
    Second,
}
