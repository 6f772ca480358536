@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package zendesk.messaging.android.internal.messagingscreen

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.chat.TextMessageContainer
import app.chat2.ConversationStatus
import app.chat2.ConversationViewModel
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import app.conversation.model.TextMessage
import app.messaging.screens.credentials
import app.messaging.setup.ZendeskStateHolder
import be.alvirel.mobileappclient.R
import com.zendeskMessaging.MessagingModuleFixture
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.serialization.json.jsonPrimitive
import zendesk.ui.android.conversation.composer.MessageComposerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import servers.ChatServer

/** Job 1 from the app's start: the messaging activity, started with the channel key, shows the user's conversation. */
@RunWith(RobolectricTestRunner::class)
class MessagingActivityTest {
    private val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET, title = "Acme support")
    private val http = OkHttpClient()

    @After
    fun close() {
        ZendeskStateHolder.messaging = null
        server.close()
    }

    private fun conversation(jwt: String, userId: String): String =
        http.newCall(Request.Builder().url(server.url() + "/v2/apps/$APP_ID/appusers/$userId/conversations")
            .header("Authorization", "Bearer $jwt").post("{}".toRequestBody("application/json".toMediaType())).build())
            .execute().use { JSONObject(it.body!!.string()) }.getJSONObject("conversation").getString("_id")

    private fun settle(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheSignedInUsersConversation() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        server.agentMessage(conversationId, "Hi, how can we help?")

        val intent = Intent(RuntimeEnvironment.getApplication(), MessagingActivity::class.java)
            .apply { credentials = MessagingModuleFixture.channelKey(server) }
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("ConversationFragment")!!
        val loading = activity.findViewById<View>(R.id.zuia_conversation_loading)
        settle { loading.visibility == View.GONE }

        assertEquals("Acme support", activity.findViewById<TextView>(R.id.zuia_conversation_header_title).text.toString())
        val state = ViewModelProvider(fragment)[ConversationViewModel::class.java].screenState.value
        assertEquals(ConversationStatus.SUCCESS, state.status)
        assertEquals(listOf("Hi, how can we help?"),
            state.messageLog.mapNotNull { ((it as? TextMessageContainer)?.message?.content as? TextMessage)?.text })
    }

    /** The messaging activity as the app starts it for [server]'s channel key, once its conversation has loaded. */
    private fun opened(): MessagingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagingActivity::class.java)
            .apply { credentials = MessagingModuleFixture.channelKey(server) }
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, intent).setup().get()
        val loading = activity.findViewById<View>(R.id.zuia_conversation_loading)
        settle { loading.visibility == View.GONE }
        return activity
    }

    @Test
    fun sendsATypedTextAndKeepsTheDraft() {
        val jwt = ChatClientFixture.jwt("ext-1")
        conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        val composer = opened().findViewById<MessageComposerView>(R.id.zuia_message_composer_view)

        composer.textField.setText("  My order is late ")
        composer.sendButton.performClick()
        val stored = { server.conversations().single().messages.mapNotNull { it["text"]?.jsonPrimitive?.content } }
        settle { stored().isNotEmpty() }
        assertEquals(listOf("My order is late"), stored())
        assertEquals("", composer.textField.text.toString())
        // typing told the service
        assertTrue(server.conversations().single().activities.any { it["type"]!!.jsonPrimitive.content == "typing:start" })

        // a draft left in the composer is there when the screen is opened again
        composer.textField.setText("half a sentence")
        val reopened = { opened().findViewById<MessageComposerView>(R.id.zuia_message_composer_view).textField.text.toString() }
        var draft = ""
        settle { draft = reopened(); draft == "half a sentence" }
        assertEquals("half a sentence", draft)
    }

    @Test
    fun closesWhenMessagingWasNotInitialisedForItsCredentials() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagingActivity::class.java)
            .apply { credentials = MessagingModuleFixture.channelKey(server) }
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, intent).setup().get()
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
