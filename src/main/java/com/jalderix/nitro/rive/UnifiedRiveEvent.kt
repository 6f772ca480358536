package com.jalderix.nitro.rive

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/** A Rive event as JavaScript gets it; url and target are set for OPENURL events only. */
@DoNotStrip
@Keep
data class UnifiedRiveEvent(
    @DoNotStrip @Keep val name: String,
    @DoNotStrip @Keep val type: RiveEventType,
    @DoNotStrip @Keep val delay: Double?,
    @DoNotStrip @Keep val properties: Map<String, EventPropertiesOutput>?,
    @DoNotStrip @Keep val url: String?,
    @DoNotStrip @Keep val target: String?,
)
