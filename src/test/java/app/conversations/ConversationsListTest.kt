/*
 * Tests the conversations list view model against the test's ChatServer. Each test signs a user in
 * through the messaging module fixture and creates conversations directly over HTTP at the server.
 * It then builds a view model on the controller that messaging initialisation returns, and waits
 * with settle until the model's state holder shows the expected result before asserting. Turning
 * access for "ext-1" off and on at the server drives the failure cases. The controller's analytics
 * processor and event listeners show what the host app is told. signIn has to run before the first
 * viewModel call, because the lazily built controller initialises messaging from the server's
 * channel key on first use.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package app.conversations

import app.chat2.ConversationScreenFixture
import com.zendeskMessaging.MessagingModuleFixture
import app.concurrent.ThemeFactory
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import app.analytics.ConversationOpenedAnalyticsEvent
import app.analytics.NewConversationAnalyticsEvent
import app.entries.ConversationHeaderItem
import app.event.MessagingEvent
import app.event.NewConversationButtonClicked
import app.entries.ConversationItem
import app.entries.ConversationItemState
import app.messaging.setup.MessagingInitializer
import app.messaging.setup.ZendeskStateHolder
import app.sync2.ConversationsListRepository
import conversation.ActiveScreenRegistry
import conversation.MessagingController
import core.Success
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.ChatServer

/** The conversations list of the signed-in user, against the chat service stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConversationsListTest {
    private val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET)
    private val http = OkHttpClient()
    /**
     * Token for the external id "ext-1"; server.revoke and server.restore act on that same id, so
     * the tests switch this user's access off and on by it.
     */
    private val jwt = ChatClientFixture.jwt("ext-1")

    @After
    fun close() {
        // The state holder is set through its type, so its value outlives this test instance;
        // clearing it means the next test does not start with this test's messaging.
        ZendeskStateHolder.messaging = null
        server.close()
    }

    /** The channel key the host app initialises messaging with, which the screens get as their credentials. */
    private fun channelKey() = MessagingModuleFixture.channelKey(server)

    /** Messaging initialised through the app's module with the stand-in's channel key, and the user signed in. */
    private fun signIn(): String = MessagingModuleFixture.signIn(server, jwt)

    /** A conversation the user starts at the service, outside the app; its id. */
    private fun startConversation(userId: String): String = http.newCall(Request.Builder()
        .url(server.url() + "/v2/apps/$APP_ID/appusers/$userId/conversations").header("Authorization", "Bearer $jwt")
        .post("{}".toRequestBody("application/json".toMediaType())).build())
        .execute().use { JSONObject(it.body!!.string()) }.getJSONObject("conversation").getString("_id")

    /** The list's view model over the messaging that the screen's credentials name. */
    private val controller by lazy {
        (MessagingInitializer.initialize(RuntimeEnvironment.getApplication(), ThemeFactory.parseCredentials(channelKey())!!)
            as Success).value as MessagingController
    }

    /**
     * Each call builds a new view model over the one shared controller, with its own
     * ActiveScreenRegistry and a repository given the text "Load more".
     */
    private fun viewModel(): ConversationsListViewModel {
        return ConversationsListViewModel(
            controller.messagingSettings,
            controller.conversationKit,
            ConversationsListRepository(controller.conversationKit, "Load more"),
            ActiveScreenRegistry(),
            controller.eventSender,
            controller.analyticsProcessor,
        )
    }

    /** Lets the main looper and the kit's calls run until [done], for [millis] at most. */
    private fun settle(millis: Long = 30_000, done: () -> Boolean) = ConversationScreenFixture.settle(millis, done)

    /**
     * Only ConversationItem entries count; header items such as the failed footer in the last test
     * are filtered out, so these sizes are numbers of conversations.
     */
    private fun ConversationsListViewModel.shownIds() =
        stateHolder.value.conversations.filterIsInstance<ConversationItem>().map { it.conversationId }

    @Test
    fun listsTheUsersConversations() {
        val userId = signIn()
        // All three conversations exist at the server before the view model is built, so the first
        // load has to find them.
        val ids = List(3) { startConversation(userId) }
        val model = viewModel()
        // settle returns when the condition holds or the wait runs out, so a timeout shows up as
        // the failing assertion after it; ids are compared as sets, so the list's order is not
        // checked.
        settle { model.shownIds().size == 3 }
        assertEquals(ids.toSet(), model.shownIds().toSet())
        assertEquals(ConversationsStatus.SUCCESS, model.stateHolder.value.conversationsStatus)

        // a conversation opened from the list is tracked
        model.handleAction(ConversationSelected)
        // trackedEvents must equal exactly one ConversationOpenedAnalyticsEvent, so nothing else
        // may have been tracked during the load either.
        settle { controller.analyticsProcessor.trackedEvents.isNotEmpty() }
        assertEquals(listOf(ConversationOpenedAnalyticsEvent), controller.analyticsProcessor.trackedEvents.toList())
    }

    @Test
    fun aListTheServiceRefusesFailsToLoad() {
        val userId = signIn()
        startConversation(userId)
        // Access is revoked after the conversation exists and before the model is built, so the
        // very first list request is refused; the expected result is FAILED_ENTRY_POINT with no
        // items, not SUCCESS with an empty list.
        server.revoke("ext-1")
        val model = viewModel()
        settle { model.stateHolder.value.conversationsStatus == ConversationsStatus.FAILED_ENTRY_POINT }
        assertEquals(ConversationsStatus.FAILED_ENTRY_POINT, model.stateHolder.value.conversationsStatus)
        assertTrue(model.stateHolder.value.conversations.isEmpty())
    }

    @Test
    fun pagesThroughTheList() {
        val userId = signIn()
        // Twelve conversations against a first page of ten: 12 = 10 + 2, so canLoadMore must be
        // true after the first load and false once the remaining two have come.
        repeat(12) { startConversation(userId) }
        val model = viewModel()
        settle { model.shownIds().size == 10 }
        assertEquals(10, model.shownIds().size)
        assertTrue(model.stateHolder.value.canLoadMore)

        // In this test Refresh is the action that fetches the next page; afterwards the shown ids
        // must match every conversation the server holds.
        model.handleAction(Refresh)
        settle { model.shownIds().size == 12 }
        assertEquals(server.conversations().map { it.id }.toSet(), model.shownIds().toSet())
        assertFalse(model.stateHolder.value.canLoadMore)
    }

    @Test
    fun startsANewConversationAndRetriesWhatFailed() {
        val userId = signIn()
        // Eleven conversations: the first page shows ten, leaving one for the page that fails
        // while access is revoked.
        repeat(11) { startConversation(userId) }
        val model = viewModel()
        val clicks = mutableListOf<MessagingEvent>()
        // Added before anything fails, so clicks collects every NewConversationButtonClicked sent
        // from here on; the end of the test expects exactly one.
        controller.component.eventListeners.add { event -> if (event is NewConversationButtonClicked) clicks += event }
        settle { model.shownIds().size == 10 }

        // the service refuses the user for a while: the next page and the new conversation fail
        server.revoke("ext-1")
        model.handleAction(Refresh)
        // With access revoked the next-page request fails, and the list's last entry must then be
        // a ConversationHeaderItem carrying the FAILED status.
        settle { model.stateHolder.value.loadMoreStatus == ConversationItemState.FAILED }
        val footer = model.stateHolder.value.conversations.last() as ConversationHeaderItem
        assertEquals(ConversationItemState.FAILED, footer.status)
        model.handleAction(Refresh)
        // After Refresh and StateHolderRef the loading state must reach LOADING_ERROR while the
        // ten ids already shown stay in place.
        model.handleAction(StateHolderRef)
        settle { model.stateHolder.value.loadingState == LoadingState.LOADING_ERROR }
        assertEquals(LoadingState.LOADING_ERROR, model.stateHolder.value.loadingState)
        assertEquals(10, model.shownIds().size)

        // access back: the footer's retry loads the page, the retry starts the conversation, which goes first
        server.restore("ext-1")
        // Access is restored first, then ClearErrors and Refresh run; the page that failed now
        // loads and takes the count from 10 to 11.
        model.handleAction(ClearErrors)
        model.handleAction(Refresh)
        settle { model.shownIds().size == 11 }
        // RetryLoad repeats the start of the conversation that failed; loadingState returning to
        // IDLE marks it as finished.
        model.handleAction(RetryLoad)
        settle { model.stateHolder.value.loadingState == LoadingState.IDLE }
        // The server now holds 12 ids; removing the 11 shown after the first one leaves a single
        // id, which must equal the first shown id, so the new conversation sits at the top.
        val created = server.conversations().map { it.id } - model.shownIds().drop(1).toSet()
        assertEquals(LoadingState.IDLE, model.stateHolder.value.loadingState)
        assertEquals(12, model.shownIds().size)
        assertEquals(listOf(model.shownIds().first()), created)
        // the host app hears of the new conversation's button
        assertEquals(listOf(NewConversationAnalyticsEvent), controller.analyticsProcessor.trackedEvents.toList())
        // This check and the analytics check above cover the whole test: one
        // NewConversationAnalyticsEvent and one click, so the attempt made while access was
        // revoked added neither.
        assertTrue(clicks.single() is NewConversationButtonClicked)
        // No header item may remain once the failed page has loaded.
        assertTrue(model.stateHolder.value.conversations.none { it is ConversationHeaderItem })
    }
}
