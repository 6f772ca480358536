package app.holder

import app.conversation.action.ConversationsListRequest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * A storage and the value last read from it: reads and writes run on [secondary] (an IO dispatcher), and [value]
 * keeps what the last read found.
 */
class Slot(val storage: ConversationsListRequest) {
    val secondary: CoroutineContext = Dispatchers.IO

    @Volatile
    var value: Any? = null
}
