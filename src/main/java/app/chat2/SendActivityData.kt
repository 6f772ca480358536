package app.chat2

import app.action.ConversationUtils
import app.conversation.model.ActivityData

/**
 * Dispatched in order to send activity data from a current conversation.
 */
data class SendActivityData(
    val activityData: ActivityData,
    val conversationId: String
) : ConversationUtils()
