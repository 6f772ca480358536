/*
 * Conversation event carrying the ChatResult, of any type, from a logout.
 */
package chat.events

data class LogoutUserCompleted(val result: ChatResult<*>) : ConversationEvent()
