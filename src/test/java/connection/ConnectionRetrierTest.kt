package connection

import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.jwt
import app.conversation.model.Unauthenticated
import chat.events.ChatResult
import chat.events.ConnectionStatus
import chat.events.ConversationKit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retry.RetryTiming

/** The conversation screen's retries of the kit's connection, against the chat service stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectionRetrierTest {
    private val client = ChatClientFixture(RuntimeEnvironment.getApplication())
    private val connects = AtomicInteger()

    @After
    fun close() = client.close()

    /** A signed-in user's kit that counts the connects it is asked for. */
    private fun kit(): ConversationKit = runBlocking {
        val user = client.repository("", client.realtime("", Unauthenticated)).uploadAsset(jwt("ext-1"), APP_ID, "", "", null)
        val kit = client.kit(user)
        object : ConversationKit by kit {
            override suspend fun connect(): ChatResult<Any?> = kit.connect().also { connects.incrementAndGet() }
        }
    }

    @Test
    fun aRefusedConnectionIsRetriedUntilTheWindowIsSpentAndConnectedOnceLetIn() = runBlocking {
        val kit = kit()
        // the service refuses the user's channel: the realtime client gives up its own attempts, the connection stays
        // down; the retrier connects once, then once an interval until its window is spent
        client.server.revoke("ext-1")
        val refused = ConnectionRetrier(kit, client.scope, RetryTiming(100, 400)).start()
        withTimeout(30_000) { refused.join() }
        assertEquals(1 + 4, connects.get())

        // once the service lets the user in again, a retry brings the connection up, and a connection up is not retried
        val retries = ConnectionRetrier(kit, client.scope, RetryTiming(100, 60_000)).start()
        client.server.restore("ext-1")
        withTimeout(30_000) { kit.connectionStatus.first { it == ConnectionStatus.CONNECTED_REALTIME } }
        val connected = connects.get()
        Thread.sleep(500)
        assertEquals(connected, connects.get())
        retries.cancel()
    }
}
