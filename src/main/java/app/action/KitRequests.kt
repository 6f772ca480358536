package app.action

import app.conversation.model.Message

// The requests the conversation kit (chat.events.ChatServiceImpl) hands to its store, one for each call that
// does not map to an action of its own. The store's processor for the current access level answers them.

/** Connects the signed-in user's realtime session. */
object ConnectRequest : Action()

/** Disconnects the signed-in user's realtime session. */
object DisconnectRequest : Action()

/** Signs in the user the host app's [jwt] names. */
data class Login(val jwt: String) : Action()

/** Signs the user out. */
object LogoutRequest : Action()

/** Reloads the signed-in user from the chat service. */
object FetchUserRequest : Action()

/** Drops the kit's stored custom fields. */
object RefreshRequest : Action()

data class DeleteMessageRequest(val limit: Int) : Action()

data class MarkReadRequest(val message: Message, val conversationId: String) : Action()

data class RegisterUserRequest(val username: String, val password: String, val email: String) : Action()

data class ProactiveRequest(val pageSize: Int) : Action()

data class FetchDetailsRequest(val conversationId: String) : Action()

/** The user's conversations from [offset] on, one page. */
data class ConversationsPageRequest(val offset: Int) : Action()

/** Starts a new conversation of the user. */
object StartConversationRequest : Action()

data class SetAvailabilityRequest(val id: Int, val isAvailable: Boolean) : Action()

data class FetchConversationRequest(val conversationId: Int?) : Action()

data class UpdateChannelRequest(val id: Int?, val name: String) : Action()

data class ReportRatingRequest(val name: String, val rating: Double) : Action()

/** Loads the conversation [id] from the chat service. */
data class FetchConversationByIdRequest(val id: String) : Action()

data class SetDisplayNameRequest(val displayName: String) : Action()

data class SetUnreadCountRequest(val unreadCount: Int?) : Action()

/** Keeps [customFields] for the next conversation the user starts. */
data class AnalyticsRequest(val customFields: Map<String, Any>) : Action()

/** Loads the messages of [conversationId] sent before [beforeTimestamp] (seconds). */
data class LoadMoreMessagesRequest(val conversationId: String, val beforeTimestamp: Double) : Action()
