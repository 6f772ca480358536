package chat.events

import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.jwt
import app.conversation.events.ConversationEventSender
import app.conversation.model.ActivityData
import app.conversation.model.AuthorRole
import app.conversation.model.ConversationType
import app.conversation.model.ConversationsPagination
import app.conversation.model.Message
import app.conversation.model.MessagesPage
import app.conversation.model.TextMessage
import app.conversation.model.Unauthenticated
import app.event.ConnectionStatusEvent
import app.event.ConversationAdded
import app.event.MessagingEvent
import app.event.ResultData
import conversation.cache.ConversationCache
import conversation.cache.getCustomFieldsValue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The conversation kit of a signed-in user against the chat service stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConversationKitTest {
    private val client = ChatClientFixture(RuntimeEnvironment.getApplication())
    private val events = Channel<ConversationEvent>(Channel.UNLIMITED)

    @After
    fun close() = client.close()

    private suspend inline fun <reified T : ConversationEvent> next(): T = withTimeout(10_000) {
        var event = events.receive()
        while (event !is T) event = events.receive()
        event
    }

    @Test
    fun kitSendsPostbacksMessagesAndActivityAndTellsListenersWhatTheServicePushes() = runBlocking {
        val jwt = jwt("ext-1")
        val user = client.repository("", client.realtime("", Unauthenticated)).uploadAsset(jwt, APP_ID, "", "", null)
        val kit = client.kit(user)
        // the host app hears of the kit's events through the messaging event sender (before this test's listener)
        val hostEvents = CopyOnWriteArrayList<MessagingEvent>()
        ConversationEventSender({ hostEvents.add(it) }, kit)
        kit.addEventListener { events.trySend(it) }

        assertTrue(kit.connect() is SuccessResult)
        // the listeners hear the realtime connection come up
        while (next<ConnectionStatusChanged>().connectionStatus != ConnectionStatus.CONNECTED_REALTIME) continue
        assertEquals(ConnectionStatus.CONNECTED_REALTIME, kit.connectionStatus.value)

        val repository = client.repository(user.id, client.realtime(user.id, user.authenticationType))
        val conversation = repository.startConversation("Bearer $jwt", ConversationType.PERSONAL, null, emptyMap(),
            APP_ID, user.id, user.id)
        assertEquals(conversation.id, next<ConversationAddedSuccess>().conversation.id)
        assertTrue(ConnectionStatusEvent(ResultData.CONNECTED_REALTIME) in hostEvents)
        assertTrue(ConversationAdded(conversation.id) in hostEvents)

        // a postback goes to the service, which keeps it; the listeners hear it was sent
        assertEquals(PostbackSuccess("buy-1"), kit.updateProfile("buy-1", conversation.id))
        assertEquals(PostbackSuccess("buy-1"), next<PostbackSuccess>())
        val postback = client.server.conversations().single().postbacks.single()
        assertEquals("buy-1", postback["actionId"]!!.jsonPrimitive.content)
        assertEquals(user.id, postback["userId"]!!.jsonPrimitive.content)

        // a message the kit sends comes back as sent; the agent's answer arrives as MessageReceived
        val sent = kit.addMessage(Message.create(TextMessage("Hello")), conversation.id) as MessageUpdated
        assertEquals("Hello", (sent.message.content as TextMessage).text)
        client.server.agentMessage(conversation.id, "How can I help?")
        // the service pushes each message of the conversation, the user's own too
        var received = next<MessageReceived>()
        while (received.message.author.role != AuthorRole.BUSINESS) received = next()
        assertEquals(conversation.id, received.conversationId)
        assertEquals("How can I help?", (received.message.content as TextMessage).text)

        // activity sent through the kit is pushed back as an activity event
        kit.sendMessage(ActivityData.CONVERSATION_READ, conversation.id)
        assertEquals(ActivityData.CONVERSATION_READ, next<ActivityEventReceived>().activityEvent.activityData)

        // a metadata change on the service reaches the listeners as the updated conversation
        repository.updateConversationMetadata(APP_ID, user.id, "Bearer $jwt", conversation.id, mapOf("plan" to "gold"), user.id)
        assertEquals(conversation.id, next<ConversationUpdated>().conversation.id)

        val list = (kit.fetchConversations() as SuccessResult<*>).value as ConversationsPagination
        assertEquals(listOf(conversation.id), list.conversations.map { it.id })
        val page = (kit.loadMoreMessages(conversation.id, Double.MAX_VALUE) as SuccessResult<*>).value as MessagesPage
        assertEquals(listOf("Hello", "How can I help?"), page.messages.map { (it.content as TextMessage).text })
        assertEquals(user.id, kit.getUser()!!.id)

        // custom fields for the user's next conversation are kept in the user's storage, and cleared
        kit.getStatusFlow().saveMap(mapOf("plan" to "gold", "seats" to 3))
        assertEquals(mapOf("plan" to "gold", "seats" to 3L),
            ConversationCache(client.userStorage(user.id), client.json).getCustomFieldsValue())
        // and the next conversation the user starts carries them
        val started = ((kit.startConversation() as SuccessResult<*>).value as app.conversation.model.Conversation).id
        val fields = client.server.conversations().single { it.id == started }.metadata
        assertEquals("gold", fields["plan"]!!.jsonPrimitive.content)
        assertEquals("3", fields["seats"]!!.jsonPrimitive.content)
        kit.getStatusFlow().clear()
        assertNull(ConversationCache(client.userStorage(user.id), client.json).getCustomFieldsValue())
    }

    @Test
    fun failuresReachTheCallerAndTheListeners() = runBlocking {
        val jwt = jwt("ext-2")
        val user = client.repository("", client.realtime("", Unauthenticated)).uploadAsset(jwt, APP_ID, "", "", null)
        val kit = client.kit(user)
        kit.addEventListener { events.trySend(it) }

        // a postback for a conversation the service doesn't have fails, and the listeners are told
        val failure = kit.updateProfile("buy-1", "no-such-conversation") as PostbackFailure
        assertSame(failure, next<PostbackFailure>())
        assertTrue(kit.fetchConversation("no-such-conversation") is Failure)
        // after invalidate the listeners hear nothing more
        kit.invalidate()
        kit.dispatchEvent(ConnectionStatusChanged(ConnectionStatus.CONNECTING))
        assertTrue(events.tryReceive().isFailure)
    }
}
