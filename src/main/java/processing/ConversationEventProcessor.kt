package processing

import app.conversation.events.ConversationEventSender
import app.task.MetadataRepository
import chat.events.ConversationKit
import repository.ConversationRepository
import wiring.ComponentHolder

/**
 * Processes what the conversation screen sends through the signed-in user's kit: the screen's repository over the
 * kit and the screen's storage ([repository]); the host hears of the screen's events through [eventSender].
 */
class ConversationEventProcessor(
    val conversationKit: ConversationKit,
    val conversationRepository: ConversationRepository,
    val eventSender: ConversationEventSender,
    val dependencies: ComponentHolder,
) {
    val repository = MetadataRepository(conversationKit, conversationRepository.storage)
}
