/*
 * Checks that a user saved through PersistedUserStore, and a conversation's custom fields and tags
 * set on ConversationCache, can be read back through a new storage object over the same
 * preferences name, as after a restart. It also checks that clearing the custom fields leaves the
 * tags in place.
 */
package conversation.cache

import app.conversation.action.ConversationsListRequest
import app.conversation.model.ConversationWithMessages
import app.persistence.JsonConverterDefault
import app.serialization.KitJsonConfig
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.PersistedUserStore

/** The user and a conversation's custom fields and tags are kept in the app's storage and read back. */
@RunWith(RobolectricTestRunner::class)
class ConversationCacheTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same Json instance serves the storage's converter and every cache, so values are written
     * and read with one configuration.
     */
    private val json = Json(builderAction = KitJsonConfig)

    /** A new storage over the same preferences file each time, as after a restart. */
    private fun storage() = ConversationsListRequest(app, "kit.user.u1", JsonConverterDefault(json))

    @Test
    fun userCustomFieldsAndTagsAreStoredAndReadBack() = runBlocking {
        val user = ConversationWithMessages("u1", "ext-1", "a.b.c", "token-1")
        PersistedUserStore(storage()).saveUser(user)
        assertEquals(user, storage().get("PERSISTED_USER", ConversationWithMessages::class.java))

        // Nothing has been written under this preferences name yet, so the custom fields read back
        // as null.
        val cache = ConversationCache(storage(), json)
        assertNull(cache.getCustomFieldsValue())
        // Custom fields and tags are set as raw JSON text and come back parsed on a new cache: the
        // number 3 returns as the Long 3L, so the expected map uses 3L and not the Int 3.
        cache.customFields = """{"plan":"gold","seats":3}"""
        cache.tags = """["vip","beta"]"""
        val reread = ConversationCache(storage(), json)
        assertEquals(mapOf("plan" to "gold", "seats" to 3L), reread.getCustomFieldsValue())
        assertEquals(listOf("vip", "beta"), reread.getTagsValue())

        // Only the custom fields are cleared. Each check below uses a fresh cache, so the result
        // comes from storage and not from the cache's memory.
        reread.clearCustomFields()
        assertNull(ConversationCache(storage(), json).getCustomFieldsValue())
        assertEquals(listOf("vip", "beta"), ConversationCache(storage(), json).getTagsValue())
    }
}
