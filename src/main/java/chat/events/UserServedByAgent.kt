/*
 * Conversation event pairing a Message with a conversation id string.
 */
package chat.events

import app.conversation.model.Message

data class UserServedByAgent(
  val message: Message,
  val conversationId: String,
) : ConversationEvent()
