package com.microblink.blinkid.ux

/**
 * Which optional parts of the scanning screen are shown.
 */
data class UiSettings(
    val showOnboardingDialog: Boolean = true,
    val showHelpButton: Boolean = true,
)
