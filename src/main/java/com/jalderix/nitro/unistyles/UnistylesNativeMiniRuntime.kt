package com.jalderix.nitro.unistyles

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * The native side's snapshot handed to the Func_void_* callbacks. Its fields are read only by the native side, so
 * this Kotlin class carries none.
 */
@DoNotStrip
@Keep
class UnistylesNativeMiniRuntime
