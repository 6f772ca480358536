package app.conversation.action

import app.persistence.JsonConverterDefault
import be.alvirel.mobileappclient.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Proactive messaging's send-once campaign ids are stored in the app's storage and read back. */
@RunWith(RobolectricTestRunner::class)
class ProactiveMessagingStorageTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    private fun storage() = ProactiveMessagingStorage(
        ConversationsListRequest(app, "zendesk.android.internal.proactivemessaging", JsonConverterDefault(Json)),
        Dispatchers.IO,
    )

    @Test
    fun sendOnceCampaignIdsAreStoredAndRemovedWithTheirDuplicates() = runBlocking {
        val storage = storage()
        assertEquals(emptyList<String>(), storage.readSendOnceCampaignIds())
        storage.store.save(
            ProactiveMessagingStorage.KEY_SEND_ONCE_CAMPAIGN_IDS, SendOnceCampaignsStorage(listOf("a", "b", "a")),
            SendOnceCampaignsStorage::class.java,
        )
        storage.removeSendOnceCampaignId("a")
        // a new storage over the same file reads what was kept
        assertEquals(listOf("b"), storage().readSendOnceCampaignIds())
        storage.removeSendOnceCampaignId("missing")
        assertEquals(listOf("b"), storage().readSendOnceCampaignIds())

        // stored text that is not the type asked for reads as nothing
        app.getSharedPreferences("zendesk.android.internal.proactivemessaging", 0).edit()
            .putString(ProactiveMessagingStorage.KEY_SEND_ONCE_CAMPAIGN_IDS, "{\"ids\":1}").commit()
        assertNull(storage.store.get(ProactiveMessagingStorage.KEY_SEND_ONCE_CAMPAIGN_IDS, SendOnceCampaignsStorage::class.java))
    }
}
