package connection

import chat.events.ConnectionStatus
import chat.events.ConversationKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import retry.RetryTiming

/** The conversation screen's retries of the kit's connection, on [scope], as [timing] says. */
class ConnectionRetrier(val conversationKit: ConversationKit, val scope: CoroutineScope, val timing: RetryTiming) {
    /**
     * Connects the kit, then, while its realtime connection is not up, connects it again every interval until the
     * window is spent; a connection that comes up gives its next loss a fresh window. Runs until the job is cancelled
     * or the window is spent.
     */
    fun start(): Job = scope.launch {
        conversationKit.connect()
        var spentMillis = 0L
        while (spentMillis < timing.windowMillis) {
            delay(timing.intervalMillis)
            if (conversationKit.connectionStatus.value == ConnectionStatus.CONNECTED_REALTIME) {
                spentMillis = 0L
                conversationKit.connectionStatus.first { it != ConnectionStatus.CONNECTED_REALTIME }
                continue
            }
            spentMillis += timing.intervalMillis
            conversationKit.connect()
        }
    }
}
