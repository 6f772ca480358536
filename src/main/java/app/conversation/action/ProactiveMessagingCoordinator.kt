/*
 * When built, the coordinator registers a ConversationEventHandler, built from the analytics
 * manager, as an event listener on that manager's own conversationKit. Registration happens inside
 * init, so it happens once per coordinator instance. The lifecycle observer and the current-time
 * provider are kept as fields, and a map from string keys to long values is held per instance.
 */
package app.conversation.action

import analytics.ProactiveMessagingAnalyticsManager
import app.conversation.events.ConversationEventHandler
import chat.events.ConversationKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lifecycle.ProcessLifecycleEventObserver
import locale.LocaleProvider

internal class ProactiveMessagingCoordinator(
    private val processLifecycleEventObserver: ProcessLifecycleEventObserver,
    coroutineScope: CoroutineScope,
    localeProvider: LocaleProvider,
    visitTypeProvider: VisitTypeProvider,
    conversationKit: ConversationKit,
    proactiveMessagingRepository: ProactiveMessagingRepository,
    private val currentTimeProvider: () -> Long,
    proactiveMessagingAnalyticsManager: ProactiveMessagingAnalyticsManager,
) {
    private val cache = mutableMapOf<String, Long>()

    init {
        coroutineScope.launch {
        }

        // The listener is added to proactiveMessagingAnalyticsManager.conversationKit, not to the
        // conversationKit constructor parameter.
        proactiveMessagingAnalyticsManager.conversationKit.addEventListener(
            ConversationEventHandler(proactiveMessagingAnalyticsManager)
        )
    }
}
