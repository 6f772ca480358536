package app.chat2

import app.action.ConversationUtils

/**
 * Dispatched in order to load previous messages from a conversation.
 */
data class LoadMoreMessages(
    val conversationId: String,
    val beforeTimestamp: Double
) : ConversationUtils()
