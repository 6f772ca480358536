package bridge

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext

/**
 * What a date/time picker dialog's listeners share: the React context and the JavaScript promise of the open()
 * call, and whether that promise was resolved yet (it is resolved once, whichever way the dialog ends).
 */
class DialogPromiseHolder(val reactContext: ReactContext, val promise: Promise) {
    var resolved = false
}
