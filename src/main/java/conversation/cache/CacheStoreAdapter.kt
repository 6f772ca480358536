/*
 * Adapts a store to the polling-task interface: saving passes an AnalyticsRequest holding the map
 * to the store's a method, and clearing passes RefreshRequest.
 */
package conversation.cache

import app.action.AnalyticsRequest
import app.action.RefreshRequest
import com.auth0.android.request.internal.a_2

class CacheStoreAdapter(private val conversationKitStore: a_2) : ConversationPollingTask {
    override suspend fun saveMap(customFields: Map<String, Any>) {
        conversationKitStore.a(AnalyticsRequest(customFields))
    }

    override suspend fun clear() {
        conversationKitStore.a(RefreshRequest)
    }
}
