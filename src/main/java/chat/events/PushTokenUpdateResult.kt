/*
 * Conversation event pairing a token update's ChatResult with the push notification token.
 */
package chat.events

data class PushTokenUpdateResult(val result: ChatResult<*>, val pushNotificationToken: String) :
    ConversationEvent()
