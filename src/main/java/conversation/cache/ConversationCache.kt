package conversation.cache

import app.conversation.action.ConversationsListRequest
import app.miraren.core.database.e_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

internal class ConversationCache(
    val storage: ConversationsListRequest,
    val json: Json
) {
    // Single-threaded so that reads and writes of the stored values do not interleave
    val dispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Kept as raw JSON text; decoding happens in the read extensions, on dispatcher.
     */
    var customFields: String? by e_2(storage, "CUSTOM_FIELDS", String::class.java, 20, false)

    /**
     * Same storage delegate as customFields, under its own key.
     */
    var tags: String? by e_2(storage, "TAGS", String::class.java, 20, false)
}
