package com.microblink.blinkid.core.result

/**
 * Alphabet a string result is written in. StringResult holds one slot per alphabet, by ordinal.
 */
enum class AlphabetType {
    Latin,
    Arabic,
    Cyrillic,
    Greek,
}
