package graph

import app.conversation.action.ProactiveMessagingRepository
import app.conversation.action.ProactiveMessagingStorage
import app.endpoint.EndpointService
import app.store.ConversationStore
import chat.events.ConversationKit
import component.SettingsRepository
import core.ResultData
import dagger.internal.Provider
import flags.FeatureFlagManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import proactive.ProactiveEventHandler

/**
 * A provider of the messaging graph, by [kind]: 1 messaging as initialisation hands it to the host ([ResultData]:
 * the feature flags, the scope, the dispatcher, the kit and the proactive event handler), 2 proactive messaging's
 * repository (the settings repository, the store, the send-once storage, the endpoint service and the scope).
 */
class ComponentProvider(
    private val first: Provider<*>,
    private val second: Provider<*>,
    private val third: Provider<*>,
    private val fourth: Provider<*>,
    private val fifth: Provider<*>,
    private val kind: Int,
) : Provider<Any?> {
    override fun get(): Any = when (kind) {
        1 -> ResultData(
            first.get() as FeatureFlagManager,
            second.get() as CoroutineScope,
            third.get() as CoroutineDispatcher,
            fourth.get() as ConversationKit,
            fifth.get() as ProactiveEventHandler,
        )
        else -> ProactiveMessagingRepository(
            first.get() as SettingsRepository,
            second.get() as ConversationStore,
            third.get() as ProactiveMessagingStorage,
            fourth.get() as EndpointService,
            fifth.get() as CoroutineScope,
        )
    }
}
