/*
 * Bundles the submitted form fields with their form message container and conversation id as a
 * ConversationUtils value.
 */
package app.chat2

import app.action.ConversationUtils
import app.chat.FormMessageContainer
import app.conversation.model.ConversationEntry as FormField

data class SendFormResponse(
    val fields: List<FormField>,
    val formMessageContainer: FormMessageContainer,
    val conversationId: String
) : ConversationUtils()
