package app.conversation.action

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Proactive messaging's storage: the ids of the send-once campaigns already shown, read and written on
 * [dispatcher].
 */
class ProactiveMessagingStorage(val store: ConversationsListRequest, val dispatcher: CoroutineDispatcher) {
    fun readSendOnceCampaignIds(): List<String> =
        store.get(KEY_SEND_ONCE_CAMPAIGN_IDS, SendOnceCampaignsStorage::class.java)?.campaignIds ?: emptyList()

    /** Moved as it stands from MessagingSuspendAction (actionId 0), a merged class that can't compile. */
    suspend fun removeSendOnceCampaignId(campaignId: String) {
        val storage = this
        // The ids are read on the storage dispatcher.
        val campaignIds = withContext(storage.dispatcher) { storage.readSendOnceCampaignIds() }
        // Drop the given campaign from the stored send-once ids.
        val remainingIds = ArrayList<String>()
        // Removes every entry equal to campaignId, duplicates included; for ["a", "b",
        // "a"] and "a" this saves ["b"]. An id that is not present leaves the list as it
        // was, and it is still saved.
        for (id in campaignIds) {
            if (id != campaignId) {
                remainingIds.add(id)
            }
        }
        storage.store.save(
            KEY_SEND_ONCE_CAMPAIGN_IDS,
            SendOnceCampaignsStorage(remainingIds),
            SendOnceCampaignsStorage::class.java
        )
    }

    companion object {
        const val KEY_SEND_ONCE_CAMPAIGN_IDS = "ProactiveMessagingStorage.KEY_SEND_ONCE_CAMPAIGN_IDS"
    }
}
