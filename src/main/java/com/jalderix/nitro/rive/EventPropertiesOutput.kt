package com.jalderix.nitro.rive

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/** One property value of a Rive event as JavaScript gets it: a boolean, a string or a number. */
@DoNotStrip
@Keep
sealed class EventPropertiesOutput {
    data class First(@DoNotStrip val value: Boolean) : EventPropertiesOutput()

    data class Second(@DoNotStrip val value: String) : EventPropertiesOutput()

    data class Third(@DoNotStrip val value: Double) : EventPropertiesOutput()
}
