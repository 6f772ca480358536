/*
 * Conversation event carrying one received message and its conversation id.
 */
package chat.events

import app.conversation.model.Message

data class MessageReceived(val message: Message, val conversationId: String) : ConversationEvent()
