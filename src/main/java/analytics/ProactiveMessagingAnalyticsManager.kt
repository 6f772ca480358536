package analytics

import chat.events.ConversationKit
import events.FrontendEventsRepository
import kotlinx.coroutines.CoroutineScope

/** Proactive messaging's analytics: the events it sends through [frontendEventsRepository], on [coroutineScope]. */
class ProactiveMessagingAnalyticsManager(
    val frontendEventsRepository: FrontendEventsRepository,
    val coroutineScope: CoroutineScope,
    val conversationKit: ConversationKit,
)
