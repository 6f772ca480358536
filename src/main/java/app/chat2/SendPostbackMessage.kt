package app.chat2

import app.action.Chat2Action

/**
 * Sends the action id together with the text shown for it.
 */
data class SendPostbackMessage(
    val conversationId: String,
    val actionId: String,
    val text: String
) : Chat2Action()
