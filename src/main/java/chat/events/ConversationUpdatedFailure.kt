/*
 * Conversation event carrying the Throwable behind a failed conversation update.
 */
package chat.events

data class ConversationUpdatedFailure(val cause: Throwable) : ConversationEvent()
