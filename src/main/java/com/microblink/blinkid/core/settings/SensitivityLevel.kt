package com.microblink.blinkid.core.settings

/**
 * Sensitivity of an image quality filter (blur, glare, tilt).
 */
enum class SensitivityLevel {
    Off,
    Low,
    Mid,
    High,
}
