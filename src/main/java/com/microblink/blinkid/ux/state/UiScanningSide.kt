package com.microblink.blinkid.ux.state

/**
 * The document side the user is asked to scan.
 */
enum class UiScanningSide {
    First,
    Second,
}
