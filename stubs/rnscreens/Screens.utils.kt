/*
 * STAND-IN (stubs/): react-native-screens' header-size helper (see Screens.kt). The package list builds it, keeps a
 * weak handle to it and lets it set up its dummy header layout, which needs the context's current activity; while
 * there is none, it tries again when the host resumes.
 */
package com.swmansion.rnscreens.utils

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import java.lang.ref.WeakReference

/** The last computed header size (none yet: EMPTY). */
class CacheEntry(val fontSize: Float, val isTitleEmpty: Boolean, val headerHeight: Float) {
    companion object {
        @JvmField
        val EMPTY = CacheEntry(0f, false, 0f)
    }
}

class ScreenDummyLayoutHelper : LifecycleEventListener {
    var cache: CacheEntry = CacheEntry.EMPTY
    var reactContextRef: WeakReference<ReactApplicationContext> = WeakReference(null)

    /** The activity the dummy layout was set up in, once it is. */
    var layoutActivity: WeakReference<android.app.Activity>? = null
        private set

    val isLayoutInitialized: Boolean
        get() = layoutActivity?.get() != null

    fun maybeInitDummyLayoutWithHeader(reactContext: ReactApplicationContext): Boolean {
        if (isLayoutInitialized) return true
        val activity = reactContext.currentActivity ?: return false
        layoutActivity = WeakReference(activity)
        return true
    }

    override fun onHostResume() {
        val context = reactContextRef.get() ?: return
        if (maybeInitDummyLayoutWithHeader(context)) context.removeLifecycleEventListener(this)
    }

    override fun onHostPause() = Unit

    override fun onHostDestroy() {
        reactContextRef.get()?.removeLifecycleEventListener(this)
    }

    companion object {
        @JvmStatic
        var weakInstance: WeakReference<ScreenDummyLayoutHelper> = WeakReference(null)
    }
}
