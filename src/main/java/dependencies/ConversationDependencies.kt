package dependencies

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.json.Json

/**
 * What the messaging feature's conversation storage works with: the application context, the dispatcher its work
 * runs on, the conversations service's endpoint and the JSON its values are kept as.
 */
class ConversationDependencies(
    val context: Context,
    val dispatcher: CoroutineDispatcher,
    val endpointUrl: String,
    val json: Json,
)
