package app.action

import chat.session.ChatRequestHandler
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Coroutine work run for a [ChatRequestHandler]. With [kind] 0 it executes the pending request
 * and then clears the running flag; otherwise it collects the combined network and connection state.
 */
internal class ConversationStateCollector(
    private val owner: ChatRequestHandler,
    private val kind: Int,
) {

    suspend operator fun invoke() {
        when (kind) {
            0 -> try {
                owner.requestRunner.execute()
            } finally {
                // This runs even if execute throws or is cancelled, so the handler is never left
                // marked running.
                owner.isRunning.set(false)
            }
            else -> combine(owner.networkMonitor.networkState, owner.connectionState.connectionStatus) { networkState, connectionStatus ->
                networkState to connectionStatus
            }.distinctUntilChanged().collect {
                // combine waits until both flows have emitted once, and repeated identical pairs
                // are dropped before reaching here.
                owner.onStateChanged(it)
            }
        }
    }
}
