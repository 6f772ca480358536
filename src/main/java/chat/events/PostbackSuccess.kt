/*
 * Conversation event carrying the id of the action whose postback succeeded.
 */
package chat.events

data class PostbackSuccess(val actionId: String) : ConversationEvent()
