/*
 * Conversation event whose only field is the Throwable named cause.
 */
package chat.events

data class ConversationAddedFailure(val cause: Throwable) : ConversationEvent()
