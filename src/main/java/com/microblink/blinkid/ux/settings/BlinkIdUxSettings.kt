package com.microblink.blinkid.ux.settings

import com.microblink.blinkid.core.settings.RedactionSettings
import com.microblink.blinkid.ux.utils.BlinkIdExtractionMode
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Settings of the scanning UX. A zero timeout never fires. With no extraction mode, the help and
 * onboarding pages are those of a full document.
 */
data class BlinkIdUxSettings(
    val stepTimeoutDuration: Duration = 15.seconds,
    val inactivityTimeoutDuration: Duration = 10.seconds,
    val allowHapticFeedback: Boolean = true,
    val allowScanSound: Boolean = false,
    val classFilter: ClassFilter? = null,
    val redactionSettings: RedactionSettings? = null,
    val extractionMode: BlinkIdExtractionMode? = null,
)
