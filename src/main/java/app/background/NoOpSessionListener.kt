/*
 * Implements SessionListener with empty callbacks and turns down every session-config request by
 * returning false.
 */
package app.background

import V.A0_2
import V.E0_2
import V.W

class NoOpSessionListener : SessionListener {
    override fun onStateChanged(state: A0_2?) {
    }

    override fun onClosed() {
    }

    override fun onFlashChanged(enabled: Boolean) {
    }

    override fun onRecordingChanged(enabled: Boolean) {
    }

    override fun onSessionConfigRequested(target: W?, sessionConfig: E0_2): Boolean {
        return false
    }
}
