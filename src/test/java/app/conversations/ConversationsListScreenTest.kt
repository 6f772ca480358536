@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package app.conversations

import app.chat2.ConversationScreenFixture
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import app.messaging.screens.credentials
import app.messaging.setup.ZendeskStateHolder
import be.alvirel.mobileappclient.R
import com.zendeskMessaging.MessagingModuleFixture
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import servers.ChatServer
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

/** From the app's start: the conversations list screen (its fragment in a host activity) against the chat-service stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConversationsListScreenTest {
    // the list is for a channel that lets a user hold several conversations
    private val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET, title = "Acme support", multiConversations = true)
    private val http = OkHttpClient()
    private val jwt = ChatClientFixture.jwt("ext-1")

    @After
    fun close() {
        ZendeskStateHolder.messaging = null
        server.close()
    }

    /** A conversation the user starts at the service, outside the app; its id. */
    private fun conversation(userId: String): String = http.newCall(Request.Builder()
        .url(server.url() + "/v2/apps/$APP_ID/appusers/$userId/conversations").header("Authorization", "Bearer $jwt")
        .post("{}".toRequestBody("application/json".toMediaType())).build())
        .execute().use { JSONObject(it.body!!.string()) }.getJSONObject("conversation").getString("_id")

    /**
     * The messaging activity started with the stand-in's channel key, showing the list screen's fragment with
     * [credentials] as its argument, as the messaging screens' glue shows it in the activity's container.
     */
    private fun show(credentials: String?): FragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagingActivity::class.java)
            .apply { this.credentials = MessagingModuleFixture.channelKey(server) }
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, intent).setup().get()
        val fragment = ConversationsListFragment().apply {
            arguments = Bundle().apply { credentials?.let { putString("ConversationListFragment.ARG_CREDENTIALS", it) } }
        }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.zma_messaging_fragment_container, fragment, "ConversationListFragment").commitNow()
        return activity
    }

    /** Lets the main looper and the kit's calls run until [done], for [millis] at most. */
    private fun settle(millis: Long = 30_000, done: () -> Boolean) = ConversationScreenFixture.settle(millis, done)

    /** The host activity's screen laid out as the window draws it (a small phone's: the list shows a few rows at a time). */
    private fun layOut() = ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)

    /** The list of the screen the host activity shows. */
    private fun list(activity: FragmentActivity): RecyclerView = activity.findViewById(R.id.zma_conversations_list)

    /** How many rows the list holds (conversations and the load-more entry). */
    private fun rowCount(activity: FragmentActivity): Int {
        layOut()
        return list(activity).adapter!!.itemCount
    }

    /** The list's row at [position], scrolled into view (null while the list lays it out again). */
    private fun row(activity: FragmentActivity, position: Int): View? {
        list(activity).scrollToPosition(position)
        layOut()
        return list(activity).findViewHolderForAdapterPosition(position)?.itemView
    }

    /** The list's last row, scrolled into view. */
    private fun lastRow(activity: FragmentActivity): View? = row(activity, rowCount(activity) - 1)

    /** Taps the list's row at [position] once it is laid out. */
    private fun tap(activity: FragmentActivity, position: () -> Int) {
        var row: View? = null
        settle { row = row(activity, position()); row != null }
        row!!.performClick()
    }

    /** The conversation that the conversation screen shown was opened for, if one is shown. */
    private fun openedConversation(activity: FragmentActivity): String? = activity.supportFragmentManager
        .findFragmentByTag("ConversationFragment")?.requireArguments()?.getString("ConversationFragment.ARG_CONVERSATION_ID")

    @Test
    fun listsTheSignedInUsersConversations() {
        val userId = MessagingModuleFixture.signIn(server, jwt)
        val (first, second) = List(2) { conversation(userId) }
        server.agentMessage(first, "Hello")
        server.agentMessage(first, "Your order has shipped")
        server.agentMessage(second, "How can we help?")
        val activity = show(MessagingModuleFixture.channelKey(server))
        settle { rowCount(activity) == 2 }
        assertEquals(2, list(activity).childCount)
        // each row shows its conversation's last message
        assertEquals(listOf("Your order has shipped", "How can we help?"), (0..1).map {
            row(activity, it)!!.findViewById<TextView>(R.id.zma_conversations_list_item_last_message).text.toString()
        })
        assertEquals("Acme support", activity.findViewById<TextView>(R.id.zuia_conversation_header_title).text.toString())
        assertTrue(!activity.isFinishing)
        // the header's back button closes the list's host
        activity.findViewById<View>(R.id.zuia_conversation_header_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun opensATappedConversationInTheListsPlace() {
        val userId = MessagingModuleFixture.signIn(server, jwt)
        val ids = List(3) { conversation(userId) }
        val activity = show(MessagingModuleFixture.channelKey(server))
        settle { rowCount(activity) == 3 }
        tap(activity) { 1 }
        settle { openedConversation(activity) != null }
        assertEquals(ids[1], openedConversation(activity))
        // back returns to the list
        assertEquals("ConversationFragment", activity.supportFragmentManager.getBackStackEntryAt(0).name)
        activity.supportFragmentManager.popBackStackImmediate()
        settle { rowCount(activity) == 3 }
        assertEquals(3, rowCount(activity))
    }

    @Test
    fun backOnTheConversationScreenShowsTheListWhoseTappedConversationBackReturnsTo() {
        val userId = MessagingModuleFixture.signIn(server, jwt)
        val ids = List(2) { conversation(userId) }
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagingActivity::class.java)
            .apply { credentials = MessagingModuleFixture.channelKey(server) }
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, intent).setup().get()
        val loaded = { activity.findViewById<View>(R.id.zuia_conversation_loading)?.visibility == View.GONE }
        val listed = { activity.findViewById<View>(R.id.zma_conversations_list) != null && rowCount(activity) == 2 }
        settle { loaded() }

        // the user has other conversations: back shows the list of both in the screen's place
        activity.onBackPressedDispatcher.onBackPressed()
        settle { listed() }
        assertEquals(2, rowCount(activity))
        assertTrue(!activity.isFinishing)
        // a tapped row opens its conversation, and back from it returns to the list
        tap(activity) { 1 }
        settle { openedConversation(activity) == ids[1] && loaded() }
        assertEquals(ids[1], openedConversation(activity))
        activity.onBackPressedDispatcher.onBackPressed()
        settle { listed() }
        assertEquals(2, rowCount(activity))
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun pagesAndRetriesAFailedPageAndAFailedNewConversation() {
        val userId = MessagingModuleFixture.signIn(server, jwt)
        val ids = List(12) { conversation(userId) }
        val activity = show(MessagingModuleFixture.channelKey(server))
        settle { rowCount(activity) == 10 }
        assertEquals(10, rowCount(activity))

        // the end of the list scrolled into view loads the next page; while the service refuses the user, it fails
        server.revoke("ext-1")
        val failed = activity.getString(R.string.zma_conversations_list_load_more_retry)
        val footerText = { lastRow(activity)?.findViewById<TextView>(R.id.zma_conversations_list_load_more_text)?.text }
        var shown: CharSequence? = null
        settle { shown = footerText(); shown == failed }
        assertEquals(failed, shown)
        // so does a new conversation, which the screen offers to retry
        activity.findViewById<View>(R.id.zma_conversations_list_start_button).performClick()
        val retry = activity.findViewById<View>(R.id.zma_conversations_list_retry_button)
        settle { retry.isShown }
        assertTrue(retry.isShown)

        // access back: the failed entry tapped loads the page, the retry starts the conversation, which goes first
        server.restore("ext-1")
        tap(activity) { rowCount(activity) - 1 }
        settle { rowCount(activity) == 12 }
        assertEquals(12, rowCount(activity))
        retry.performClick()
        settle { rowCount(activity) == 13 && !retry.isShown }
        assertTrue(!retry.isShown)
        val created = (server.conversations().map { it.id } - ids.toSet()).single()
        tap(activity) { 0 }
        settle { openedConversation(activity) == created }
        assertEquals(created, openedConversation(activity))
    }

    @Test
    fun aListThatFailedToLoadOffersTheRetryThatLoadsIt() {
        val userId = MessagingModuleFixture.signIn(server, jwt)
        conversation(userId)
        server.revoke("ext-1")
        val activity = show(MessagingModuleFixture.channelKey(server))
        val retry = activity.findViewById<View>(R.id.zma_conversations_list_retry_button)
        settle { retry.isShown }
        assertTrue(retry.isShown)
        assertEquals(activity.getString(R.string.zma_conversations_list_load_failed),
            activity.findViewById<TextView>(R.id.zma_conversations_list_error_text).text.toString())

        server.restore("ext-1")
        retry.performClick()
        settle { rowCount(activity) == 1 && !retry.isShown }
        assertEquals(1, rowCount(activity))
        assertTrue(!retry.isShown)
    }

    @Test
    fun missingOrBadCredentialsFinishTheHost() {
        MessagingModuleFixture.signIn(server, jwt)
        val noCredentials = show(null)
        settle { noCredentials.isFinishing }
        assertTrue(noCredentials.isFinishing)
        val notAChannelKey = show("not a channel key")
        settle { notAChannelKey.isFinishing }
        assertTrue(notAChannelKey.isFinishing)
        // a channel key messaging wasn't initialised with
        val otherKey = show(android.util.Base64.encodeToString("""{"settings_url":"http://127.0.0.1:1/other"}""".toByteArray(), android.util.Base64.NO_WRAP))
        settle { otherKey.isFinishing }
        assertTrue(otherKey.isFinishing)
    }
}
