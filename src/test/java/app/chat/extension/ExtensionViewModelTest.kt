/*
 * Drives ExtensionViewModel with actions under Robolectric and checks the UI states it emits, the
 * events it hands the host and the analytics it tracks. viewModel(source) signs a user in through
 * ChatClientFixture, starts a personal conversation, builds the view model from fragment-style
 * arguments, and starts a collector that appends every uiState value to a list. act() dispatches
 * an action and then idles the main looper, so states.last() already shows its effect when the
 * next assertion runs.
 */
package app.chat.extension

import analytics.AnalyticsProcessor
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.ExtensionLaunchedEvent
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.jwt
import app.conversation.events.ConversationEventSender
import app.conversation.model.ConversationType
import app.conversation.model.Unauthenticated
import app.event.MessageEvent
import app.event.MessagingEvent
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The conversation extension's view model, for a user signed in against the chat service stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExtensionViewModelTest {
    private val client = ChatClientFixture(RuntimeEnvironment.getApplication())
    /**
     * Filled by the sender's host callback; copy-on-write, so the test can read it while another
     * thread appends.
     */
    private val hostEvents = CopyOnWriteArrayList<MessagingEvent>()

    @After
    fun close() = client.close()

    private fun viewModel(source: String): Pair<ExtensionViewModel, List<ExtensionUiState>> = runBlocking {
        val jwt = jwt("ext-1")
        // Made for a user not yet signed in, hence the empty user id and the Unauthenticated
        // realtime client; the user it returns supplies the id and authentication type used from
        // here on.
        val user = client.repository("", client.realtime("", Unauthenticated)).uploadAsset(jwt, APP_ID, "", "", null)
        val kit = client.kit(user)
        val conversation = client.repository(user.id, client.realtime(user.id, user.authenticationType))
            .startConversation("Bearer $jwt", ConversationType.PERSONAL, null, emptyMap(), APP_ID, user.id, user.id)
        val sender = ConversationEventSender({ hostEvents.add(it) }, kit)
        // The argument keys are the bottom sheet fragment's names; only source differs between the
        // tests, and FULL reappears in the expected LoadingState values.
        val args = SavedStateHandle(mapOf(
            "ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_URL" to PAGE,
            "ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_SIZE" to "FULL",
            "ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_LAUNCH_TYPE" to "button",
            "ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_SOURCE" to source,
            "ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_CONVERSATION_ID" to conversation.id,
        ))
        val viewModel = ExtensionViewModel(args, AnalyticsProcessor(sender), sender)
        val states = CopyOnWriteArrayList<ExtensionUiState>()
        // Runs on the view model's own scope, so collection stops when that scope is cancelled.
        viewModel.viewModelScope.launch { viewModel.uiState.collect { states += it } }
        viewModel to states
    }

    private fun ExtensionViewModel.act(action: ExtensionAction) {
        onAction(action)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun pageLoadsFailsRetriesGoesBackAndCloses() {
        val (viewModel, states) = viewModel("conversation")
        ShadowLooper.idleMainLooper()
        assertTrue(states.last() is IdleState)

        viewModel.act(LoadUrl(PAGE))
        assertTrue(states.last() is LoadingState)
        viewModel.act(ExtensionAction.PageLoaded)
        viewModel.act(SetTitle("Book a table"))
        val loaded = states.last()
        assertTrue(loaded is SuccessState)
        assertEquals("Book a table", loaded.title)
        // the host app is told the extension was displayed in its conversation; its launch is tracked
        val displayed = hostEvents.filterIsInstance<MessageEvent>().single()
        assertEquals(PAGE, displayed.details.url)
        assertEquals(listOf(ExtensionLaunchedEvent("button", "")), viewModel.analyticsProcessor.trackedEvents)

        // a link from the loaded page keeps it for Back; the link fails, and a retry loads it again
        viewModel.act(LoadUrl("$PAGE/menu"))
        viewModel.act(ExtensionAction.PageError)
        val failed = states.last()
        assertTrue(failed is ErrorState2)
        assertEquals("", failed.title)
        viewModel.act(ExtensionAction.Retry)
        // Retry reloads the failed URL with the same back stack [PAGE], size FULL, the error
        // state's theme and an empty title.
        assertEquals(LoadingState(listOf(PAGE), "$PAGE/menu", "FULL", failed.messagingTheme, ""), states.last())

        // Back returns to the kept page; with nothing kept, Back dismisses the sheet
        viewModel.act(ExtensionAction.Back)
        // The pop leaves the stack empty, so the next Back has nothing to load; its
        // DismissExtension is read from actionFlow, not from uiState.
        assertEquals(LoadingState(emptyList(), PAGE, "FULL", failed.messagingTheme, ""), states.last())
        viewModel.act(ExtensionAction.Back)
        assertSame(DismissExtension, runBlocking { viewModel.actionFlow.first() })
    }

    @Test
    fun surveyExtensionIsNeitherTrackedNorAnnounced() {
        // Same load as above but with source survey: the page still succeeds, yet nothing is
        // announced to the host or tracked.
        val (viewModel, states) = viewModel("survey")
        viewModel.act(LoadUrl(PAGE))
        viewModel.act(ExtensionAction.PageLoaded)
        assertTrue(states.last() is SuccessState)
        assertTrue(hostEvents.none { it is MessageEvent })
        assertTrue(viewModel.analyticsProcessor.trackedEvents.isEmpty())
    }

    private companion object {
        /**
         * Nothing is served here; PageLoaded and PageError are dispatched by hand.
         */
        const val PAGE = "http://127.0.0.1/extensions/booking"
    }
}
