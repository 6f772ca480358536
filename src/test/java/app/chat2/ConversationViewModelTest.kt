/*
 * Tests ConversationViewModel end to end against a ChatServer: each test signs a user in through
 * MessagingModuleFixture, creates conversations over the server's REST API, builds the view model
 * on sdkScope through ConversationScreenFixture, and polls with settle until the screen state or
 * the server's records reach what it waits for. Assertions read either screenState or what the
 * server stored and received. Sign-in leaves the messaging in a global holder, so close() clears
 * it, cancels the scope every view model runs on and stops the server after each test.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package app.chat2

import com.zendeskMessaging.MessagingModuleFixture
import android.content.Context
import app.chat.DividerType
import app.chat.FormMessageContainer
import app.chat.MessagesDivider
import app.chat.LoadStatus
import app.chat.TextMessageContainer
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import app.conversation.model.ActivityData
import app.conversation.model.ActivityEvent
import app.conversation.model.AuthorRole
import app.mapping.ChatInputStateFlow
import androidx.lifecycle.ViewModelStore
import chat.events.ActivityEventReceived
import app.conversation.model.Failed
import app.conversation.model.FailureReason
import app.conversation.model.Sent
import app.conversation.model.FormContent
import app.conversation.model.Message
import app.conversation.model.Text
import app.conversation.model.TextMessage
import app.style.Direction
import app.style.Position
import app.style.Shape
import app.helpers.JsonDateUtils
import app.messaging.setup.ZendeskStateHolder
import chat.events.MessageReceived
import chat.events.MessageUpdated
import be.alvirel.mobileappclient.MainApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.ChatServer

/** The conversation screen's view model over the signed-in user's kit, from the app's start, against the chat-service stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConversationViewModelTest {
    /**
     * Built with the same app, integration and secret that ChatClientFixture.jwt signs with by
     * default, so the tokens verify; one server per test instance.
     */
    private val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET)
    /**
     * SupervisorJob keeps one failing child from cancelling the rest; the IO dispatcher runs the
     * view models' work off the test thread that settle polls from.
     */
    private val sdkScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun close() {
        // Cleared first so a later test cannot reach this test's kit through the global.
        ZendeskStateHolder.messaging = null
        sdkScope.cancel()
        server.close()
    }

    /** Messaging initialised through the app's module with the stand-in's channel key, and [jwt]'s user signed in. */
    private fun signIn(jwt: String): String = MessagingModuleFixture.signIn(server, jwt)

    private fun conversation(jwt: String, userId: String): String = ConversationScreenFixture.conversation(server, jwt, userId)

    /**
     * multiConversations is passed by name because the fixture's fourth parameter is the mapper,
     * left null here so the fixture makes its own.
     */
    private fun viewModel(conversationId: String, divider: JsonDateUtils = JsonDateUtils(), multiConversations: Boolean = false) =
        ConversationScreenFixture.viewModel(sdkScope, conversationId, divider, multiConversations = multiConversations)

    private fun settle(millis: Long = 30_000, done: () -> Boolean) = ConversationScreenFixture.settle(millis, done)

    /**
     * Keeps only text messages in text containers; dividers and other entries drop out, so
     * positions here differ from positions in messageLog.
     */
    private fun texts(vm: ConversationViewModel) = vm.screenState.value.messageLog.mapNotNull {
        ((it as? TextMessageContainer)?.message?.content as? TextMessage)?.text
    }

    @Test
    fun opensTheConversationWithItsMessagesAndSendsATypedText() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val userId = signIn(jwt)
        val conversationId = conversation(jwt, userId)
        // Posted before the view model exists, so it has to arrive with the initial load.
        server.agentMessage(conversationId, "Hi, how can we help?")

        val divider = JsonDateUtils()
        val vm = viewModel(conversationId, divider)
        // settle gives up after 30 seconds without failing; the assertions after it are what
        // report a load that never finished.
        settle { vm.screenState.value.status == ConversationStatus.SUCCESS }
        assertEquals(listOf("Hi, how can we help?"), texts(vm))
        assertEquals(userId, vm.screenState.value.currentUserId)

        vm.dispatchEvent(SendTextMessage("My order is late", null, emptyMap(), conversationId, MessageSource.COMPOSER))
        // A lambda so each poll re-reads the server; stored messages without a text field are
        // skipped.
        val stored = { server.conversations().single().messages.mapNotNull { it["text"]?.jsonPrimitive?.content } }
        settle { stored().size == 2 }
        assertEquals(listOf("Hi, how can we help?", "My order is late"), stored())

        // reopened after the agent answered, the screen shows the sent message as the user's own and the answer
        // after the new-messages divider
        Thread.sleep(1_100)
        // Posted after sleeping a little over a second, so it is stamped later than everything the
        // first view model saw; both view models share divider, and the new-messages divider is
        // expected just before it.
        server.agentMessage(conversationId, "Let me check")
        val reopened = viewModel(conversationId, divider)
        settle { reopened.screenState.value.status == ConversationStatus.SUCCESS }
        assertEquals(listOf("Hi, how can we help?", "My order is late", "Let me check"), texts(reopened))
        val log = reopened.screenState.value.messageLog
        // Indices count every messageLog entry, not only texts: the sent message sits at 2 and the
        // divider at 3.
        assertEquals(Direction.OUTBOUND, (log[2] as TextMessageContainer).direction)
        assertEquals(DividerType.NEW_MESSAGES, (log[3] as MessagesDivider).type)
    }

    /** The service's conversation [conversationId], once the screen has it, and the screen's view model. */
    private fun opened(conversationId: String): ConversationViewModel {
        val vm = viewModel(conversationId)
        settle { vm.screenState.value.status == ConversationStatus.SUCCESS }
        // Asserted after settling, so a conversation that never loads fails here rather than in
        // the caller.
        assertEquals(ConversationStatus.SUCCESS, vm.screenState.value.status)
        return vm
    }

    @Test
    fun keepsTheDraftTellsTheServiceOfTypingAndResendsAFailedMessage() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, signIn(jwt))
        val vm = opened(conversationId)

        // The draft is saved in the drafts preferences under the conversation id; polling for that
        // key waits for the write, and a second view model opened afterwards reads it back as
        // composerText.
        vm.dispatchEvent(PersistComposerText(conversationId, "half a sentence"))
        settle { app.getSharedPreferences("drafts", Context.MODE_PRIVATE).contains(conversationId) }
        assertEquals("half a sentence", opened(conversationId).screenState.value.composerText)

        // typing in the composer tells the service
        vm.dispatchEvent(SendActivityData(ActivityData.TYPING_START, conversationId))
        // Reads each stored activity's type; TYPING_START reaches the server as typing:start.
        val activities = { server.conversations().single().activities.map { it["type"]!!.jsonPrimitive.content } }
        settle { activities().isNotEmpty() }
        assertEquals(listOf("typing:start"), activities())

        // Created locally and never sent, so after the resend the server's only stored message is
        // its text.
        val failed = Message.create(TextMessage("sent again"))
        vm.dispatchEvent(ResendFailedMessage(failed, conversationId))
        val stored = { server.conversations().single().messages.mapNotNull { it["text"]?.jsonPrimitive?.content } }
        settle { stored().isNotEmpty() }
        assertEquals(listOf("sent again"), stored())
    }

    @Test
    fun aFailedMessageSentAgainShowsOnceWhenItsRealtimeCopyComesBeforeTheAnswerAndTheFailedBannerGoes() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, signIn(jwt))
        val vm = opened(conversationId)
        // the kit tells of a message that failed to send: shown, with the failed-message banner
        val failed = Message.create(TextMessage("sent again")).copy(status = Failed(FailureReason.UNKNOWN))
        // Shown with a Failed status, which also turns on errorVisible.
        vm.dispatchEvent(MessageUpdated(failed, conversationId))
        assertEquals(listOf("sent again"), texts(vm))
        assertTrue(vm.screenState.value.errorVisible)

        // sent again: its realtime copy (the service's id as its local id) comes before the send's answer
        vm.dispatchEvent(MessageReceived(failed.copy(id = "service-id", localId = "service-id", status = Sent()), conversationId))
        vm.dispatchEvent(MessageUpdated(failed.copy(id = "service-id", status = Sent()), conversationId))
        assertEquals(listOf("sent again"), texts(vm))
        assertEquals(false, vm.screenState.value.errorVisible)
    }

    @Test
    fun sendsAQuickReplyAPostbackAndAFormResponseAndLoadsOlderMessages() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, signIn(jwt))
        // Twelve agent messages; the opened page holds the newest ten, message 2 to message 11,
        // and hasMoreMessages marks that older ones remain.
        repeat(12) { server.agentMessage(conversationId, "message $it") }
        val vm = opened(conversationId)
        val state = vm.screenState.value
        assertTrue(state.conversation!!.hasMoreMessages)
        assertEquals((2 until 12).map { "message $it" }, texts(vm))

        // A quick reply is a text with a payload; the server keeps the payload, which the filter
        // below looks for.
        vm.dispatchEvent(SendTextMessage("Where is it?", "WHERE", emptyMap(), conversationId, MessageSource.QUICK_REPLY))
        val replies = { server.conversations().single().messages.filter { it["payload"]?.jsonPrimitive?.content == "WHERE" } }
        settle { replies().isNotEmpty() }
        assertEquals("Where is it?", replies().single()["text"]!!.jsonPrimitive.content)

        vm.dispatchEvent(SendPostbackMessage(conversationId, "action-1", "Track my order"))
        val postbacks = { server.conversations().single().postbacks.map { it["actionId"]!!.jsonPrimitive.content } }
        settle { postbacks().isNotEmpty() }
        assertEquals(listOf("action-1"), postbacks())

        val field = Text("field-1", "name", "Your name", "", 1, 64, "Ada")
        val form = Message.create(FormContent("form-1", listOf(field)))
        // Wraps the form as an inbound standalone entry; the response is sent for this container's
        // message.
        val container = FormMessageContainer(form.id, null, null, Direction.INBOUND, Position.STANDALONE,
            Shape.STANDALONE, form.status, form, null)
        vm.dispatchEvent(SendFormResponse(listOf(field), container, conversationId))
        val responses = { server.conversations().single().messages.filter { it["type"]?.jsonPrimitive?.content == "formResponse" } }
        settle { responses().isNotEmpty() }
        assertEquals("Ada", responses().single()["fields"]!!.jsonArray.single().jsonObject["text"]!!.jsonPrimitive.content)

        // load more asks the service for the page before the oldest message shown, and ends with no load under way
        val oldest = state.conversation!!.messages.first().timestamp
        // oldest is message 2's timestamp, read from the state captured before any of the sends
        // above.
        vm.dispatchEvent(LoadMoreMessages(conversationId, oldest))
        // Counts GET requests for this conversation's messages; expecting exactly one means
        // opening the screen did not use this path.
        val pages = { server.requests().count { it.first == "GET /v2/apps/$APP_ID/conversations/$conversationId/messages" } }
        // Waits for both the page request and loadMoreStatus back at NONE.
        settle { pages() == 1 && vm.screenState.value.loadMoreStatus == LoadStatus.NONE }
        assertEquals(1, pages())
        assertEquals(LoadStatus.NONE, vm.screenState.value.loadMoreStatus)
    }

    @Test
    fun aClearedScreenNoLongerFollowsTheKitsTypingEvents() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, signIn(jwt))
        val kit = ZendeskStateHolder.messaging!!.conversationKit
        // Made here and passed in so the test can still read typingUsers once the view model is
        // cleared.
        val mapper = ChatInputStateFlow(kit, app)
        val vm = ConversationScreenFixture.viewModel(sdkScope, conversationId, mapper = mapper)
        // Dispatches a business typing-start event for the given agent straight into the kit.
        val typing = { agent: String -> kit.dispatchEvent(ActivityEventReceived(ActivityEvent(conversationId,
            ActivityData.TYPING_START, agent, agent, null, AuthorRole.BUSINESS, null, null, null, null))) }
        typing("agent-1")
        assertEquals(listOf("agent-1"), mapper.typingUsers.value.map { it.id })

        // Clearing a ViewModelStore clears the view models it holds, as happens when a screen is
        // destroyed; after that agent-2's event no longer reaches the mapper.
        ViewModelStore().apply { put("screen", vm) }.clear()
        typing("agent-2")
        assertEquals(listOf("agent-1"), mapper.typingUsers.value.map { it.id })
    }

    @Test
    fun aConversationThatCantBeLoadedLeavesTheScreenLoadingAsFailed() {
        val jwt = ChatClientFixture.jwt("ext-1")
        signIn(jwt)
        // An id the server never created.
        val vm = viewModel("no-such-conversation")
        settle { vm.screenState.value.status == ConversationStatus.FAILED }
        assertEquals(ConversationStatus.FAILED, vm.screenState.value.status)
        // A failed load leaves loading true and the log empty.
        assertTrue(vm.screenState.value.loading)
        assertTrue(vm.screenState.value.messageLog.isEmpty())
    }

    @Test
    fun withSeveralConversationsTheHeaderShowsTheConversationUnlessTheListIsShown() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val userId = signIn(jwt)
        val first = conversation(jwt, userId)
        server.agentMessage(first, "Hello")

        // the only conversation: its last activity under the title; the agent has no name, so the channel's title
        val alone = viewModel(first, multiConversations = true)
        settle { alone.screenState.value.status == ConversationStatus.SUCCESS }
        assertEquals("Support", alone.screenState.value.avatarConfig)
        // The subtitle doubles as the failure message, so a mismatch shows its actual text.
        assertTrue(alone.screenState.value.subtitle, alone.screenState.value.subtitle.startsWith("Active "))
        assertEquals(false, alone.screenState.value.showConversationList)

        // with another conversation the list is shown, and the header keeps the channel's title and description
        conversation(jwt, userId)
        // A second conversation now exists for the same user; a new view model is opened on the
        // first one.
        val listed = viewModel(first, multiConversations = true)
        settle { listed.screenState.value.status == ConversationStatus.SUCCESS }
        assertEquals(true, listed.screenState.value.showConversationList)
        assertEquals("Support", listed.screenState.value.subtitle)
        assertEquals("Support", listed.screenState.value.avatarConfig)
        // The description given to MessagingSettings by the fixture.
        assertEquals("We reply fast", listed.screenState.value.openLastConversation)
    }
}
