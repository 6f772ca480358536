/*
 * Conversation event holding one Conversation, compared by value.
 */
package chat.events

import app.conversation.model.Conversation

data class ConversationUpdated(val conversation: Conversation) : ConversationEvent()
