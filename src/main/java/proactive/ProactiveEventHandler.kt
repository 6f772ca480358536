package proactive

import dagger.internal.Provider
import events.FrontendEventsRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Handles proactive messages' events: its frontend events, the dispatcher its work runs on and the proactive
 * messaging coordinator, built when first asked for ([coordinatorProvider]; app/conversation/action/
 * ProactiveMessagingCoordinator.kt is left out of the build, see README).
 */
class ProactiveEventHandler(
    val frontendEventsRepository: FrontendEventsRepository,
    val dispatcher: CoroutineDispatcher,
    val coordinatorProvider: Provider<*>,
)
