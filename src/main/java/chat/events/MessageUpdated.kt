/*
 * Conversation event carrying one updated message and its conversation id.
 */
package chat.events

import app.conversation.model.Message

data class MessageUpdated(val message: Message, val conversationId: String) : ConversationEvent()
