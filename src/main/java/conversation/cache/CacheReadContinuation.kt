/*
 * Clears or decodes the cached custom-fields and tags JSON strings on the cache's own dispatcher,
 * returning null when nothing is stored.
 */
package conversation.cache

import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

internal suspend fun ConversationCache.clearCustomFields() {
    withContext(dispatcher) {
        customFields = null
    }
}

internal suspend fun ConversationCache.getCustomFieldsValue(): Map<String, Any>? =
    withContext(dispatcher) {
        customFields?.let {
            // Malformed stored JSON throws here instead of returning null.
            json.decodeFromString<Map<String, Any>?>(it)
        }
    }

internal suspend fun ConversationCache.getTagsValue(): List<String>? =
    withContext(dispatcher) {
        tags?.let {
            json.decodeFromString<List<String>>(it)
        }
    }
