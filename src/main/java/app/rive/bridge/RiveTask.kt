package app.rive.bridge

/** Kind 0 stores the host's resolved state, any other kind starts playback. */
class RiveTask(val owner: RiveViewHost, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 0 recomputes resolvedState; other kinds do nothing when riveView is null.
            0 -> owner.resolvedState = owner.resolveState()
            else -> owner.riveView?.play()
        }
    }
}
