/*
 * Conversation event carrying a ConversationWithMessages value as its user.
 */
package chat.events

import app.conversation.model.ConversationWithMessages

data class UserUpdated(val user: ConversationWithMessages) : ConversationEvent()
