package app.persistence

import android.content.Context
import app.conversation.action.Config
import app.conversation.action.ConversationsListRequest

/** Opens the SDK's key-value storages: one preferences file for each namespace and suffix. */
object StorageFactory {
    /** The storage "[namespace].[suffix]" (just [namespace] without a suffix), its values converted by [config]. */
    fun create(namespace: String, context: Context, config: Config, suffix: String?): ConversationsListRequest =
        ConversationsListRequest(context, if (suffix == null) namespace else "$namespace.$suffix", config)
}
