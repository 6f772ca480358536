/*
 * Conversation event carrying a conversation together with its messages as its user value.
 */
package chat.events

import app.conversation.model.ConversationWithMessages

data class PersistedUserReceived(val user: ConversationWithMessages) : ConversationEvent()
