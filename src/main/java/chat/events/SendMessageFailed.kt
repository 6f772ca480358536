/*
 * Conversation event whose only field is the Throwable named cause.
 */
package chat.events

data class SendMessageFailed(val cause: Throwable) : ConversationEvent()
