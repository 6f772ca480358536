/*
 * Conversation event carrying the Throwable behind a failed postback.
 */
package chat.events

data class PostbackFailure(val cause: Throwable) : ConversationEvent()
