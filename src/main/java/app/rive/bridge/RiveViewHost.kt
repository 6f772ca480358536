package app.rive.bridge

import android.content.Context
import android.widget.FrameLayout

/**
 * The React Native host of a Rive view: it holds the RiveView and the state machine it plays. resolveState() picks
 * that state machine from the loaded artboard (its first one, none before a file is loaded); RiveTask kind 0 stores
 * it as resolvedState, and the other kinds start playback.
 */
class RiveViewHost(context: Context) : FrameLayout(context) {
    var riveView: RiveView? = RiveView(context).also { addView(it) }

    var resolvedState: String? = null

    fun resolveState(): String? = riveView?.controller?.activeArtboard?.stateMachineNames?.firstOrNull()
}
