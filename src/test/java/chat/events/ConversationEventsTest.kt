/*
 * Checks the data that conversation events and host messaging events carry, and the equality rules
 * of messages and events. The first test pushes four kit events through an EventListener lambda
 * into a list and reads each back by index, so the list order must match the dispatch order. It
 * then passes one host event through a plain function. The other two tests pin down which fields
 * count in equals and hashCode. A message ignores timestamp and payload but not status or thread,
 * host events compare every field and their type, and a failure event compares its cause by
 * identity.
 */
package chat.events

import app.action.Ends
import app.conversation.model.ActivityData
import app.conversation.model.ActivityEvent
import app.conversation.model.AuthorRole
import app.conversation.model.Message
import app.conversation.model.Participant
import app.conversation.model.Sent
import app.conversation.model.TextMessage
import app.event.ConversationStarted
import app.event.ConversationUnreadCountChange
import app.event.MessagingClosed
import app.event.MessagingEvent
import app.event.MessagingOpened
import app.event.UnreadMessageCountChanged
import app.rules.timerange.ResponseTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Kit events (chat/events) and host events (app/event) as their listeners receive them. */
@RunWith(RobolectricTestRunner::class)
class ConversationEventsTest {
    @Test
    fun listenersReceiveWhatTheEventsHold() {
        val kitEvents = mutableListOf<ConversationEvent>()
        // EventListener is built from a lambda, and handleEvent is the method that lambda
        // implements.
        val listener = EventListener { kitEvents.add(it) }
        val message = Message.create(TextMessage("Hello"), mapOf("source" to "app"))
        val activity = ActivityEvent("c1", ActivityData.TYPING_START, "agent1", "Ann", null, AuthorRole.BUSINESS,
            null, ResponseTime(60, 300), 3, 1)
        // Dispatch order fixes the indices read below: 0 message, 1 activity, 2 connection status,
        // 3 logout.
        listOf(MessageReceived(message, "c1"), ActivityEventReceived(activity),
            ConnectionStatusChanged(ConnectionStatus.CONNECTED_REALTIME), LogoutUserCompleted(Ends().result))
            .forEach(listener::handleEvent)

        val received = kitEvents[0] as MessageReceived
        assertEquals("c1", received.conversationId)
        assertEquals("Hello", (received.message.content as TextMessage).text)
        assertEquals(mapOf("source" to "app"), received.message.metadata)
        assertEquals(ResponseTime(60, 300), (kitEvents[1] as ActivityEventReceived).activityEvent.responseTime)
        // The !! fails the test if activityData is null; otherwise its type gives the wire string
        // for TYPING_START.
        assertEquals("typing:start", (kitEvents[1] as ActivityEventReceived).activityEvent.activityData!!.type)
        assertEquals(ConnectionStatus.CONNECTED_REALTIME, (kitEvents[2] as ConnectionStatusChanged).connectionStatus)
        // an outcome without a result is a failure with the default error
        assertSame(ChatError.DEFAULT, ((kitEvents[3] as LogoutUserCompleted).result as Failure).cause)

        val hostEvents = mutableListOf<MessagingEvent>()
        val dispatchEvent: (MessagingEvent) -> Unit = { hostEvents.add(it) }
        // The event passes straight through the lambda, so this checks the constructor's field
        // mapping. The 2 is the in-conversation count, and the trailing 4 is the current total.
        dispatchEvent(UnreadMessageCountChanged("e1", 1700L, ConversationUnreadCountChange(4, 2, "c1"), 4))
        val unread = hostEvents.single() as UnreadMessageCountChanged
        assertEquals(2, unread.data.unreadCountInConversation)
        assertEquals(4, unread.currentUnreadCount)
    }

    @Test
    fun messagesCompareByTheirEssentialData() {
        val message = Message.create(TextMessage("Hello"))
        // the server's copy differs only in timestamp and payload: the same message
        val fromServer = message.copy(timestamp = 99.0, payload = "r1")
        // MessageUpdated equality follows message equality, so the copies compare equal despite
        // their different timestamp and payload.
        assertEquals(MessageUpdated(message, "c1"), MessageUpdated(fromServer, "c1"))
        // Equal hash codes must go with equality, so the two copies land in the same bucket of a
        // hash set or map.
        assertEquals(message.hashCode(), fromServer.hashCode())
        assertNotEquals(message, message.copy(status = Sent()))
        assertNotEquals(message, message.copy(threadId = "t1"))
        assertTrue(message.toString().startsWith("Message(id=${message.id}"))
        // With sent cleared, getDate falls back to the received time.
        assertEquals(message.received, message.copy(sent = null).getDate())
        // A null participant is never the author.
        assertFalse(message.isAuthoredBy(null))
        assertTrue(message.isAuthoredBy(Participant(message.author.id)))
        // id and local id are one new UUID
        assertEquals(message.id, message.localId)
    }

    @Test
    fun hostEventsCompareByEveryFieldTheyCarry() {
        val change = ConversationUnreadCountChange(4, 2, "c1")
        assertEquals(UnreadMessageCountChanged("e1", 1700L, change, 4),
            UnreadMessageCountChanged("e1", 1700L, ConversationUnreadCountChange(4, 2, "c1"), 4))
        assertNotEquals(UnreadMessageCountChanged("e1", 1700L, change, 4), UnreadMessageCountChanged("e1", 1700L, change, 5))
        assertNotEquals(change, ConversationUnreadCountChange(4, 3, "c1"))
        // The timestamp takes part in equality: 1700 and 1701 make the events differ.
        assertNotEquals(ConversationStarted(1700L, "e1", "c1"), ConversationStarted(1701L, "e1", "c1"))
        // same fields, different kinds
        assertNotEquals(MessagingOpened("e1", 1700L) as Any, MessagingClosed("e1", 1700L) as Any)
        // a failure is the same failure only with the same cause
        val cause = IllegalStateException("offline")
        // The same exception instance makes the events equal.
        assertEquals(SendMessageFailed(cause), SendMessageFailed(cause))
        // Throwable does not override equals, so two exceptions with the same message are
        // different causes.
        assertNotEquals(SendMessageFailed(cause), SendMessageFailed(IllegalStateException("offline")))
    }
}
