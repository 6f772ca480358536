package app.chat2

import app.action.ConversationUtils
import app.conversation.model.Message

/**
 * Dispatched in order to resend a failed message from a current conversation.
 */
data class ResendFailedMessage(
    val failedMessage: Message,
    val conversationId: String
) : ConversationUtils()
