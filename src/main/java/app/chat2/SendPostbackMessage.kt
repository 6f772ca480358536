/*
 * Holds a postback's conversation id, action id and text as a ConversationUtils value.
 */
package app.chat2

import app.action.ConversationUtils

data class SendPostbackMessage(
    val conversationId: String,
    val actionId: String,
    val text: String
) : ConversationUtils()
