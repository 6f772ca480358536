/*
 * Exercises the messaging module's showMessaging and logoutUser calls, and the read notice sent
 * when a conversation opens, against a local ChatServer. Calls go through
 * MessagingModuleFixture.call, so a promise settles to its resolved value or to the name of the
 * reject method. Each test initialises with the server's channel key, signs a user in with a
 * seeded agent message, then builds the started MessagingActivity and waits for it to load.
 * Teardown clears the process-wide ZendeskStateHolder.messaging and closes the server.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package com.zendeskMessaging

import android.content.Context
import android.view.View
import app.chat2.ConversationScreenFixture.conversation
import app.chat2.ConversationScreenFixture.finishComposing
import app.chat2.ConversationScreenFixture.settle
import app.chat2.ConversationScreenFixture.shownTexts
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import app.messaging.setup.ZendeskStateHolder
import be.alvirel.mobileappclient.R
import com.facebook.react.bridge.ReadableMap
import com.zendeskMessaging.MessagingModuleFixture.call
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.ChatServer
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

/** The messaging module's calls from the app's package list: opening the screens, signing out, marking read. */
@RunWith(RobolectricTestRunner::class)
class MessagingModuleTest {
    private val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET)
    /**
     * A fresh module is made for each test instance.
     */
    private val module = MessagingModuleFixture.module()

    @After
    fun close() {
        finishComposing()
        ZendeskStateHolder.messaging = null
        server.close()
    }

    /** The activity Android starts for the module's showMessaging, once its conversation has loaded. */
    private fun showMessaging(): MessagingActivity {
        // Resolves with null; Robolectric records the intent instead of launching it.
        assertNull(call { module.showMessaging(it) })
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MessagingActivity::class.java.name, intent.component!!.className)
        // Built from the recorded intent, so the activity gets what showMessaging put there.
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, intent).setup().get()
        val loading = activity.findViewById<View>(R.id.zuia_conversation_loading)
        // The conversation has loaded once its loading view is gone.
        settle { loading.visibility == View.GONE }
        return activity
    }

    private fun signInWithAgentMessage(externalId: String, text: String): Pair<String, String> {
        val jwt = ChatClientFixture.jwt(externalId)
        val userId = (call { module.loginUser(jwt, it) } as ReadableMap).getString("id")!!
        // Returns the user id together with the user's conversation, after the server has added an
        // agent message to that conversation.
        return userId to conversation(server, jwt, userId).also { server.agentMessage(it, text) }
    }

    @Test
    fun showMessagingOpensTheSignedInUsersConversationOnceInitialized() {
        // Before initialize, the call rejects.
        assertEquals("reject", call { module.showMessaging(it) })
        call { module.initialize(MessagingModuleFixture.channelKey(server), it) }
        signInWithAgentMessage("ext-1", "Hi, how can we help?")

        val activity = showMessaging()
        settle { shownTexts(activity) == listOf("Hi, how can we help?") }
        assertEquals(listOf("Hi, how can we help?"), shownTexts(activity))
    }

    @Test
    fun logoutSignsTheUserOutSoAnotherSignsIn() {
        assertEquals("reject", call { module.logoutUser(it) })
        call { module.initialize(MessagingModuleFixture.channelKey(server), it) }
        val (first, _) = signInWithAgentMessage("ext-1", "For the first user")
        // Saves a status map so that the user's preferences file has something for logout to
        // clear.
        runBlocking { module.conversationKit.getStatusFlow().saveMap(mapOf("order" to "42")) }
        val storage = RuntimeEnvironment.getApplication()
            .getSharedPreferences("zendesk.conversationkit.user.$first", Context.MODE_PRIVATE)
        assertTrue(storage.all.isNotEmpty())

        assertNull(call { module.logoutUser(it) })
        // Logout reaches the service as a POST for this user.
        assertTrue(server.requests().any { it.first == "POST /v2/apps/$APP_ID/appusers/$first/logout" })
        assertNull(runBlocking { module.conversationKit.getUser() })
        assertTrue(storage.all.isEmpty())
        // no one is signed in now
        assertEquals("reject", call { module.logoutUser(it) })

        // A second user signs in without another initialize.
        signInWithAgentMessage("ext-2", "For the second user")
        val activity = showMessaging()
        settle { shownTexts(activity) == listOf("For the second user") }
        assertEquals(listOf("For the second user"), shownTexts(activity))
    }

    @Test
    fun openingAConversationTellsTheServiceItWasRead() {
        call { module.initialize(MessagingModuleFixture.channelKey(server), it) }
        val (userId, _) = signInWithAgentMessage("ext-1", "Hi, how can we help?")

        showMessaging()
        // Activities of the single conversation whose type is conversation:read.
        val reads = { server.conversations().single().activities.filter { it["type"]?.jsonPrimitive?.content == "conversation:read" } }
        settle { reads().isNotEmpty() }
        // Exactly one read arrives, and it comes from the signed-in user.
        assertEquals(listOf(userId), reads().map { it["userId"]!!.jsonPrimitive.content })
    }
}
