/*
 * Each dispatched event is added to a concurrent queue.
 */
package app.dispatch4

import app.event.MessagingEvent
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MainQueueDispatcher(private val mainDispatcher: CoroutineDispatcher) {

    private val pendingQueue = ConcurrentLinkedQueue<MessagingEvent>()

    suspend fun dispatch(event: MessagingEvent) {
        // The add runs on the supplied main dispatcher, and the caller suspends until it finishes.
        withContext(mainDispatcher) {
            pendingQueue.add(event)
        }
    }

}
