package app.action

import app.conversation.model.ActivityEvent
import app.conversation.model.ConversationStatus
import app.conversation.model.Message

/** A message the realtime channel delivered for the conversation [conversationId]. */
data class MessageReceivedAction(val message: Message, val conversationId: String) : Action()

/** The realtime channel reports a conversation added for the user. */
data class ConversationAddedAction(val conversationId: String) : Action()

/** The realtime channel reports a conversation removed from the user. */
data class ConversationRemovedAction(val conversationId: String) : Action()

/** A participant's activity (typing, read) the realtime channel delivered. */
data class ActivityEventAction(val activityEvent: ActivityEvent) : Action()

/** A conversation's status and metadata changed on the service. */
data class ConversationUpdateAction(
    val conversationId: String,
    val status: ConversationStatus,
    val metadata: Map<String, Any?>?,
) : Action()

/** The service refused the realtime subscription. */
object SubscribeFailedAction : Action()
