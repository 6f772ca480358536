/*
 * Defers initial-URL requests until the host resumes. On the first resume it unregisters itself,
 * then, under the module's lock, takes the module's queued promises, clears its listener and
 * answers each promise through getInitialURL.
 */
package app.intent

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.modules.intent.IntentModule

class InitialUrlResolver(val module: IntentModule) : LifecycleEventListener {

    override fun onHostDestroy() { /* no-op */ }
    override fun onHostPause() { /* no-op */ }

    override fun onHostResume() {
        module.reactApplicationContext.removeLifecycleEventListener(this)
        synchronized(module) {
            // Take the pending promises and reset the state before resolving them
            val pending = ArrayList(module.pendingOpenURLPromises)
            module.pendingOpenURLPromises.clear()
            module.initialURLListener = null
            // The loop runs over the copy, so getInitialURL can add to the module's list without
            // disturbing it.
            for (promise in pending) {
                module.getInitialURL(promise)
            }
        }
    }

}
