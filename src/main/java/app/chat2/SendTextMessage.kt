/*
 * Groups a text message, optional payload, metadata, conversation id and source into one
 * ConversationUtils value.
 */
package app.chat2

import app.action.ConversationUtils

data class SendTextMessage(
    val textMessage: String,
    val payload: String?,
    val metadata: Map<String, Any>,
    val conversationId: String,
    val messageSource: MessageSource) : ConversationUtils()
