/*
 * Drives the messaging screen against a local ChatServer to check the conversation extension sheet
 * end to end. An agent message carrying a webview action is posted to the server, the activity is
 * started with the channel key, and the action's button is clicked. The test then steps the
 * sheet's view model through loading, success, error, loading again after retry, and closing,
 * checking both the ui state and which of the sheet's views is shown after each step. The second
 * test shows the sheet directly in a bare FragmentActivity with no sign-in and expects it to
 * dismiss itself while its host stays. After each test, close clears the shared messaging holder
 * and stops the server.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package zendesk.messaging.android.internal.messagingscreen

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import app.chat.extension.ErrorState2
import app.chat.extension.LoadingState
import app.chat.extension.SuccessState
import app.chat2.ConversationScreenFixture
import app.chat2.ConversationScreenFixture.views
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import app.messaging.screens.credentials
import app.messaging.setup.ZendeskStateHolder
import be.alvirel.mobileappclient.R
import com.zendeskMessaging.MessagingModuleFixture
import extensionsheet.ConversationExtensionBottomSheetFragment
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retryerror.RetryErrorView
import servers.ChatServer
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogView

/** From the app's start: a message's web view button opens its page in the conversation extension's sheet. */
@RunWith(RobolectricTestRunner::class)
class ConversationExtensionSheetTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server, and
     * close stops it afterwards.
     */
    private val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET)

    @After
    fun close() {
        ConversationScreenFixture.finishComposing()
        // The holder is static and outlives the test instance; clearing it keeps one test's
        // sign-in from leaving messaging initialised for the next test, which the sheet-closing
        // test depends on.
        ZendeskStateHolder.messaging = null
        server.close()
    }

    /**
     * Gives every wait in this test the same 10_000 limit; most waits are followed by an assertion
     * or a non-null call on the same condition, so a wait that runs out still fails the test.
     */
    private fun settle(done: () -> Boolean) = ConversationScreenFixture.settle(10_000, done)

    @Test
    fun aWebViewButtonOpensItsPageInTheSheetLoadingShownFailedAndClosed() {
        val jwt = ChatClientFixture.jwt("ext-1")
        // The user id returned by signIn is the user the conversation is created for, and the
        // agent message below is posted to this conversation's id.
        val conversationId = ConversationScreenFixture.conversation(server, jwt, MessagingModuleFixture.signIn(server, jwt))
        // The page is served by the same local server, and the sheet's web view is expected to
        // load exactly this URL.
        val page = server.url() + "/extensions/booking"
        // a web view action as the service's API gives it (every key present)
        val action = JsonObject(listOf("default", "iconUrl", "fallback", "metadata", "amount", "currency", "state", "payload")
            .associateWith { JsonNull } + mapOf("id" to JsonPrimitive("book"), "type" to JsonPrimitive("webview"),
            "text" to JsonPrimitive("Book a table"), "uri" to JsonPrimitive(page), "size" to JsonPrimitive("tall"),
            "openOnReceive" to JsonPrimitive(false)))
        // The message body carries the text and the single action; the button is found later by
        // the action's text, "Book a table".
        server.agentMessage(conversationId, "text", buildJsonObject {
            put("text", "Want a table?"); put("actions", JsonArray(listOf(action)))
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagingActivity::class.java)
            .apply { credentials = MessagingModuleFixture.channelKey(server) }
        // Robolectric's setup() takes the activity through create, start and resume, so its
        // fragments and views exist when get() returns.
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, intent).setup().get()
        val log = activity.findViewById<MessageLogView>(R.id.zuia_message_log_view)
        // Each call measures and lays out the whole window again before collecting views, so rows
        // the list has added since the last call are laid out before the button is looked for.
        val button = {
            activity.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 8000)
            }
            views(log.recyclerView).filterIsInstance<Button>().firstOrNull { it.text == "Book a table" }
        }
        settle { button() != null }

        // the button opens the sheet, whose view model loads the page
        button()!!.performClick()
        // The sheet is a child of the ConversationFragment, so it is looked up through that
        // fragment's childFragmentManager and not the activity's.
        val screen = activity.supportFragmentManager.findFragmentByTag("ConversationFragment")!!
        // Evaluated on every call, so it returns null once the sheet has been removed; the close
        // check relies on this.
        val sheet = { screen.childFragmentManager.findFragmentByTag("ConversationExtensionBottomSheetFragment")
            as ConversationExtensionBottomSheetFragment? }
        val web = { sheet()?.view?.findViewById<WebView>(R.id.zuia_conversation_extension_web_view) }
        // The sheet counts as open once the Robolectric shadow records the page as its web view's
        // last loaded URL.
        settle { web()?.let { shadowOf(it).lastLoadedUrl } == page }
        val extension = sheet()!!
        val state = { extension.viewModel.uiState.value }
        // The theme is taken from the state itself, so this check pins the empty list, the page
        // URL and the size, which the action gave as "tall" and the state holds as "TALL".
        assertEquals(LoadingState(emptyList(), page, "TALL", state().messagingTheme, ""), state())
        assertTrue(extension.extensionView.findViewById<View>(R.id.zuia_conversation_extension_loading).isShown)

        // the page loaded: shown
        shadowOf(web()!!).webViewClient.onPageFinished(web(), page)
        settle { state() is SuccessState }
        assertTrue(state() is SuccessState)
        assertTrue(web()!!.isShown)

        // a failed load shows the retry message, whose button loads the page again
        extension.extensionView.J0.onPageError()
        // The error state arrives through the view model's state flow, so the test waits for it
        // before looking for the retry view.
        settle { state() is ErrorState2 }
        val error = extension.extensionView.findViewById<RetryErrorView>(R.id.zuia_conversation_extension_error)
        assertTrue(error.isShown)
        // Retry returns to LoadingState and stays there, since no page finish is reported again.
        error.retryButton.performClick()
        settle { state() is LoadingState }
        assertTrue(state() is LoadingState)

        // the close button closes the sheet
        extension.extensionView.findViewById<View>(R.id.zuia_sheet_header_close).performClick()
        // Once the dismissal has run, the tag lookup no longer finds the sheet; isAdded on the
        // kept reference confirms that this same fragment was removed.
        settle { sheet() == null }
        assertFalse(extension.isAdded)
    }

    @Test
    fun withoutMessagingForItsCredentialsTheSheetCloses() {
        // A bare host with no messaging screen and no sign-in, so the credentials passed below
        // match no initialised messaging.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = ConversationExtensionBottomSheetFragment()
        sheet.arguments = Bundle().apply {
            // The argument keys are written out as strings and must equal the keys the fragment
            // reads its credentials and URL under.
            putString("ConversationExtensionBottomSheetFragment.ARG_CREDENTIALS", MessagingModuleFixture.channelKey(server))
            putString("ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_URL", server.url() + "/extensions/booking")
        }
        sheet.show(screen.supportFragmentManager, "ConversationExtensionBottomSheetFragment")
        // Runs the show transaction now, so the sheet is added before the wait for it to be
        // removed begins.
        screen.supportFragmentManager.executePendingTransactions()
        settle { !sheet.isAdded }
        assertFalse(sheet.isAdded)
        // Only the sheet closes; its host activity is not finished.
        assertFalse(screen.isFinishing)
    }
}
