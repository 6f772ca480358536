package app.screens

import com.facebook.react.bridge.ReactContext

/**
 * Base of views that emit screen events: the React context the events go through and the int the view was
 * created with (its React tag).
 */
open class ScreenEventEmitterHolder(val reactContext: ReactContext, val viewTag: Int)
