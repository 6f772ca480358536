package core

import chat.events.ConversationKit
import flags.FeatureFlagManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import proactive.ProactiveEventHandler

/**
 * Messaging as initialisation leaves it for the host app: the feature flags, the scope and dispatcher its work
 * runs on, the conversation kit and the handler of proactive messages' events.
 */
class ResultData(
    val featureFlagManager: FeatureFlagManager,
    val coroutineScope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
    val conversationKit: ConversationKit,
    val proactiveEventHandler: ProactiveEventHandler,
)
