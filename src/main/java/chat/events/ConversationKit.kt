package chat.events

import app.conversation.model.ActivityData
import app.conversation.model.ConversationConfig2
import app.conversation.model.ConversationWithMessages
import app.conversation.model.Message
import app.conversation.model.ReplyMode
import conversation.cache.ConversationPollingTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import model.ConversationKitConfig

/**
 * The messaging client's entry point: the screens and the host's messaging features reach the chat service
 * through it. [ChatServiceImpl] turns each call into a request for the kit's store; when initialisation failed,
 * the failed stub stands in. Requests that answer return a [ChatResult] ([SuccessResult] or [Failure]).
 */
@Suppress("TooManyFunctions")
interface ConversationKit {
    /** What the kit was built for: the service's app, its REST and realtime endpoints, the retry policy. */
    val config: ConversationKitConfig

    /** The scope the kit's own work runs in. */
    val scope: CoroutineScope?

    /** The connection to the chat service's realtime channel, as it changes. */
    val connectionStatus: StateFlow<ConnectionStatus>

    /** [listener] receives every kit event from now on. */
    fun addEventListener(listener: EventListener)

    fun removeEventListener(listener: EventListener)

    /** Hands [event] to the listeners. */
    fun dispatchEvent(event: ConversationEvent)

    /** Stops the signed-in user's session and forgets the listeners. */
    fun invalidate()

    fun getSession(): ConversationConfig2

    fun getStatusFlow(): ConversationPollingTask

    /** Sends a participant activity (typing, read) in a conversation. */
    suspend fun sendMessage(activityData: ActivityData, conversationId: String)

    suspend fun fetchHistory(limit: Int)

    suspend fun markRead(conversationId: String, message: Message)

    suspend fun registerUser(username: String, password: String, email: String)

    /** Hands the device's push token to the chat service. */
    suspend fun deleteConversation(pushToken: String)

    /** Signs in the user the host app's [jwt] names; the signed-in user, or why it failed. */
    suspend fun loginUser(jwt: String): ChatResult<ConversationWithMessages>

    suspend fun logout()

    /** Sends [message] in the conversation [conversationId]. */
    suspend fun addMessage(message: Message, conversationId: String): Any

    suspend fun fetchConversations(): Any

    /** The user's conversations from [offset] on, one page. */
    suspend fun fetchConversations(offset: Int): Any

    /** Starts a new conversation of the user. */
    suspend fun startConversation(): Any

    suspend fun updateConversation(replyMode: ReplyMode)

    suspend fun setPageSize(pageSize: Int): Any

    suspend fun createConversation(conversationId: String): ChatResult<Any?>

    suspend fun setAvailability(availability: Int, enabled: Boolean): Any

    suspend fun setRating(rating: Int?): ChatResult<Any?>

    suspend fun connect(): ChatResult<Any?>

    suspend fun fetchUser(): Any

    /** The signed-in user, or null while the kit runs for the app alone. */
    suspend fun getUser(): ConversationWithMessages?

    suspend fun updateChannel(channelId: Int?, name: String): Any

    suspend fun reportRating(name: String, rating: Double): Any

    suspend fun fetchConversation(conversationId: String): Any

    /** Sends the postback of the action [actionId] in the conversation [conversationId]. */
    suspend fun updateProfile(actionId: String, conversationId: String): Any

    suspend fun disconnect()

    suspend fun setDisplayName(displayName: String): Any

    suspend fun setUnreadCount(unreadCount: Int?): Any

    /** Loads the messages of [conversationId] sent before [beforeTimestamp] (seconds). */
    suspend fun loadMoreMessages(conversationId: String, beforeTimestamp: Double): Any
}
