package app.chat.session

import chat.events.ConversationKit
import events.FrontendEventsRepository
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/**
 * Holds the dependencies of a chat session together with a random session id.
 */
internal class ChatSession(
    val frontendEventsRepository: FrontendEventsRepository,
    val coroutineScope: CoroutineScope,
    val conversationKit: ConversationKit
) {
    /**
     * A fresh random id is made per instance, so two sessions built from the same dependencies
     * still get different ids.
     */
    val sessionId = UUID.randomUUID().toString()
}
