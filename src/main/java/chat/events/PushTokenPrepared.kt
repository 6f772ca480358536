/*
 * Conversation event carrying the push notification token once it is prepared.
 */
package chat.events

data class PushTokenPrepared(val pushNotificationToken: String) : ConversationEvent()
