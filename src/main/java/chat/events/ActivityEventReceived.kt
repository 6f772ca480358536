/*
 * Conversation event that wraps a single ActivityEvent, compared by value.
 */
package chat.events

import app.conversation.model.ActivityEvent

data class ActivityEventReceived(val activityEvent: ActivityEvent) : ConversationEvent()
