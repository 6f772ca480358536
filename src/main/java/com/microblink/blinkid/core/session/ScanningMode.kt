package com.microblink.blinkid.core.session

/**
 * Single reads one side only; Automatic asks for the other side when the document has one.
 */
enum class ScanningMode {
    Single,
    Automatic,
}
