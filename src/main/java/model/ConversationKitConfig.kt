package model

import app.conversation.model.AppInfo
import app.conversation.model.ConversationConfig
import app.conversation.model.ConversationLimits

/**
 * The conversation kit's configuration: the brand it shows, the conversations service's app id, the REST base URL,
 * the realtime [endpoint] and the retry policy of the REST calls.
 */
data class ConversationKitConfig(
    val appInfo: AppInfo,
    val appId: String,
    val baseUrl: String,
    val endpoint: ConversationConfig,
    val limits: ConversationLimits,
)
