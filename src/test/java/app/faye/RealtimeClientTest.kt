/*
 * Drives the realtime client end to end against the fixture's server. Each test obtains a user,
 * builds a realtime client with an auth mode and starts it with FayeConnectCoroutine. It then
 * waits on the client's connectionState or on the actions that the fixture's next returns. The
 * first test maps four kinds of service activity to four action types. The second shows that
 * pushes still arrive after many short connect rounds, and the third shows a refused subscribe
 * ending with the transport closed.
 */
package app.faye

import app.action.ActivityEventAction
import app.action.ConversationAddedAction
import app.action.ConversationUpdateAction
import app.action.MessageReceivedAction
import app.action.SubscribeFailedAction
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.jwt
import app.conversation.model.ActivityData
import app.conversation.model.AuthorRole
import app.conversation.model.ConversationStatus
import app.conversation.model.ConversationType
import app.conversation.model.JwtAuth
import app.conversation.model.SessionTokenAuth
import app.conversation.model.TextMessage
import app.conversation.model.Unauthenticated
import chat.events.ConnectionStatus
import app.realtime.FayeCallbacks
import faye.FayeErrorType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The realtime client connects and subscribes over Faye; what the service pushes arrives as kit actions. */
@RunWith(RobolectricTestRunner::class)
class RealtimeClientTest {
    private val client = ChatClientFixture(RuntimeEnvironment.getApplication())

    @After
    fun close() = client.close()

    @Test
    fun pushedEventsArriveAsActions() = runBlocking {
        val jwt = jwt("ext-1")
        // No user exists yet, so this first repository and its realtime client get an empty user
        // id and Unauthenticated; the returned user's id then feeds every later client in the
        // test.
        val user = client.repository("", client.realtime("", Unauthenticated)).uploadAsset(jwt, APP_ID, "", "", null)
        val auth = "Bearer $jwt"
        val realtime = client.realtime(user.id, JwtAuth(jwt))
        val repository = client.repository(user.id, realtime)
        FayeConnectCoroutine(realtime, 0).run()
        // Waiting for CONNECTED_REALTIME before starting the conversation means the
        // ConversationAddedAction below has to come over the subscription; withTimeout fails the
        // test after 10 s instead of letting it hang.
        withTimeout(10_000) { realtime.connectionState.first { it == ConnectionStatus.CONNECTED_REALTIME } }

        val conversation = repository.startConversation(auth, ConversationType.PERSONAL, null, emptyMap(), APP_ID, user.id, user.id)
        assertEquals(conversation.id, client.next<ConversationAddedAction>().conversationId)

        client.server.agentMessage(conversation.id, "How can I help?")
        val received = client.next<MessageReceivedAction>()
        assertEquals(conversation.id, received.conversationId)
        // The content is cast to TextMessage, so a message with another content type fails with a
        // ClassCastException rather than an assertion.
        assertEquals("How can I help?", (received.message.content as TextMessage).text)
        assertEquals(AuthorRole.BUSINESS, received.message.author.role)

        // ActivityData.TYPING_START.type is sent as the activity; the pushed event must carry the
        // same ActivityData and this user's id.
        repository.updateUser(auth, conversation.id, ActivityData.TYPING_START.type, user.id, APP_ID, user.id)
        val activity = client.next<ActivityEventAction>().activityEvent
        assertEquals(ActivityData.TYPING_START, activity.activityData)
        assertEquals(user.id, activity.userId)

        repository.updateConversationMetadata(APP_ID, user.id, auth, conversation.id, mapOf("plan" to "gold"), user.id)
        val update = client.next<ConversationUpdateAction>()
        assertEquals(ConversationStatus.ACTIVE, update.status)
        // Metadata values arrive as JSON elements, so "gold" is compared as a JsonPrimitive; the
        // !! fails the test if the update came without metadata.
        assertEquals(JsonPrimitive("gold"), update.metadata!!["plan"])
    }

    @Test
    fun theClientConnectsAgainAfterEachAnswerSoPushesStillArriveLater() = runBlocking {
        // the service answers each connect after 200 ms and expires a client that doesn't connect again
        client.server.connectTimeoutMillis = 200
        val jwt = jwt("ext-3")
        val user = client.repository("", client.realtime("", Unauthenticated)).uploadAsset(jwt, APP_ID, "", "", null)
        val realtime = client.realtime(user.id, JwtAuth(jwt))
        // Here the conversation is started before the connection, so no ConversationAddedAction is
        // awaited; only the later message is checked.
        val conversation = client.repository(user.id, realtime)
            .startConversation("Bearer $jwt", ConversationType.PERSONAL, null, emptyMap(), APP_ID, user.id, user.id)
        FayeConnectCoroutine(realtime, 0).run()
        withTimeout(10_000) { realtime.connectionState.first { it == ConnectionStatus.CONNECTED_REALTIME } }

        // 1 500 ms against 200 ms answers is about seven connect rounds; the message only arrives
        // if the client connected again after each of them.
        Thread.sleep(1_500)
        client.server.agentMessage(conversation.id, "Still there?")
        assertEquals("Still there?", (client.next<MessageReceivedAction>().message.content as TextMessage).text)
    }

    @Test
    fun refusedSubscriptionIsRetriedThenTheConnectionReset() = runBlocking {
        val jwt = jwt("ext-2")
        val user = client.repository("", client.realtime("", Unauthenticated)).uploadAsset(jwt, APP_ID, "", "", null)
        // a session token the service did not issue: each subscribe is refused
        val realtime = client.realtime(user.id, SessionTokenAuth("not-the-token"), maxAttempts = 1)
        val closed = CompletableDeferred<Unit>()
        // Registered before run, so the close cannot happen before anyone listens; every callback
        // but onTransportClosed is ignored.
        realtime.bus.register(object : FayeCallbacks {
            override fun onSubscribed(channel: String) = Unit
            override fun onUnsubscribed(channel: String) = Unit
            override fun onMessage(channel: String, message: String) = Unit
            override fun onDisconnected() = Unit
            override fun onTransportError(type: FayeErrorType, cause: Exception) = Unit
            override fun onTransportClosed() {
                // complete on an already completed deferred returns false, so further closes do no
                // harm.
                closed.complete(Unit)
            }
        })
        FayeConnectCoroutine(realtime, 0).run()

        // the refusal is reported and retried, and as it used up the one attempt allowed the transport is closed
        client.next<SubscribeFailedAction>()
        withTimeout(10_000) { closed.await() }
    }
}
