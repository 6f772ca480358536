package app.notifications

/** What messaging reports about a screen opened from one of its notifications. */
enum class MessagingEventType { CONVERSATION_OPENED }
