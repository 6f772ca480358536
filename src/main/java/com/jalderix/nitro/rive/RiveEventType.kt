package com.jalderix.nitro.rive

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/** The kind of a Rive event handed to JavaScript: a general event, or one that asks to open a URL. */
@DoNotStrip
@Keep
enum class RiveEventType(@DoNotStrip @Keep val value: Int) {
    GENERAL(0),
    OPENURL(1),
}
