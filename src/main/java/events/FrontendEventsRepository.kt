package events

import app.locale.LocaleProvider
import app.remote.RemoteService
import app.support.ContextHelper
import chat.events.ConversationKit
import component.ComponentConfig
import kotlinx.serialization.json.Json

/**
 * Proactive messaging's events for the service (the "frontend events"): the service's remote calls, the
 * configuration, the application context, the kit, the JSON they are sent as and the device's locale.
 */
class FrontendEventsRepository(
    val remoteService: RemoteService,
    val config: ComponentConfig,
    val contextHelper: ContextHelper,
    val conversationKit: ConversationKit,
    val json: Json,
    val localeProvider: LocaleProvider,
)
