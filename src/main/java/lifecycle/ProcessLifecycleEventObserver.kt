package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Follows the app's process lifecycle: whether the app is in the foreground (started). */
class ProcessLifecycleEventObserver : LifecycleEventObserver {
    @Volatile
    var isInForeground = false
        private set

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        isInForeground = source.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }
}
