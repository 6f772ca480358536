/*
 * Conversation event holding one conversation id string, compared by value.
 */
package chat.events

data class ConversationRemovedSuccess(val conversationId: String) : ConversationEvent()
