package app.chat2

import app.action.ConversationUtils
import app.chat.FormMessageContainer

/**
 * Carries the submitted fields together with the form container they answer.
 */
data class SendFormResponse(
    val fields: List<FormField>,
    val formMessageContainer: FormMessageContainer,
    val conversationId: String
) : ConversationUtils()
