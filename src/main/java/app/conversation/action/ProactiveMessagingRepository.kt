package app.conversation.action

import app.endpoint.EndpointService
import app.store.ConversationStore
import component.SettingsRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Proactive messaging's campaigns: the channel's settings, the stored values, the send-once campaigns' storage and
 * the service's endpoint calls, on [coroutineScope].
 */
class ProactiveMessagingRepository(
    val settingsRepository: SettingsRepository,
    val store: ConversationStore,
    val storage: ProactiveMessagingStorage,
    val endpointService: EndpointService,
    val coroutineScope: CoroutineScope,
)
