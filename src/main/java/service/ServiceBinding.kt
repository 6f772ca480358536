package service

import analytics.ProactiveMessagingAnalyticsManager
import chat.events.ConversationKit
import dagger.internal.Provider
import events.FrontendEventsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import proactive.ProactiveEventHandler

/**
 * A provider of proactive messaging's parts, by [kind]: 5 its analytics manager (frontend events, scope, kit), 6
 * its event handler (frontend events, the dispatcher, the coordinator's provider).
 */
class ServiceBinding(
    private val first: Provider<*>,
    private val second: Provider<*>,
    private val third: Provider<*>,
    private val kind: Int,
) : Provider<Any?> {
    override fun get(): Any = when (kind) {
        5 -> ProactiveMessagingAnalyticsManager(
            first.get() as FrontendEventsRepository,
            second.get() as CoroutineScope,
            third.get() as ConversationKit,
        )
        else -> ProactiveEventHandler(first.get() as FrontendEventsRepository, second.get() as CoroutineDispatcher, third)
    }
}
