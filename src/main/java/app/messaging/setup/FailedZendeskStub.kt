/*
 * Supplies a ConversationKit replacement that reports a stored failure instead of doing any work.
 * Every Failure result and every throw reads ZendeskStateHolder.exception at call time, so that
 * holder must already hold the initialization error before any of those members is used. Calls
 * that produce a result return Failure, calls that return Unit are silently ignored, and config,
 * getStatusFlow and getSession throw.
 */
package app.messaging.setup

import app.conversation.model.ActivityData
import app.conversation.model.ConversationConfig2
import app.conversation.model.Message
import app.conversation.model.ReplyMode
import chat.events.ConnectionStatus
import chat.events.ConversationEvent
import chat.events.ConversationKit
import chat.events.EventListener
import chat.events.Failure
import conversation.cache.ConversationPollingTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.LoggingController
import model.ConversationKitConfig

/** [ConversationKit] used when initialization failed: calls do nothing, fail or throw with the stored exception. */
@Suppress("TooManyFunctions")
object FailedZendeskStub : ConversationKit {
    /**
     * A new flow is built on each read, so collectors only ever see DISCONNECTED and never receive
     * an update.
     */
    override val connectionStatus: StateFlow<ConnectionStatus>
        get() = MutableStateFlow(ConnectionStatus.DISCONNECTED)
    /**
     * Logging still goes to LoggerHolder, so diagnostics remain available while the stub is
     * active.
     */
    val loggingController: LoggingController
        get() = LoggerHolder

    override fun addEventListener(listener: EventListener) = Unit

    /**
     * connect reports the stored error rather than throwing, so callers get it as a value.
     */
    override suspend fun connect() = Failure(ZendeskStateHolder.exception)

    override suspend fun setRating(rating: Int?) =
        Failure(ZendeskStateHolder.exception)

    override suspend fun logout() = Unit

    /**
     * Reading config throws, so even a harmless read of it must be guarded.
     */
    override val config: ConversationKitConfig
        get() = throw ZendeskStateHolder.exception

    override suspend fun loginUser(jwt: String) = Failure(ZendeskStateHolder.exception)

    override suspend fun setDisplayName(
        displayName: String
    ) = Failure(ZendeskStateHolder.exception)

    override fun getStatusFlow(): ConversationPollingTask = throw ZendeskStateHolder.exception

    /**
     * register is declared on the stub itself, not on ConversationKit, and fails like the
     * overridden calls.
     */
    suspend fun register(clientToken: String, secret: String?) =
        Failure(ZendeskStateHolder.exception)

    /**
     * update and track are also stub-only members and discard their arguments.
     */
    suspend fun update(event: Any, lastRefreshedToken: String) = Unit

    fun track(event: ConversationEvent) = Unit


    override suspend fun reportRating(name: String, rating: Double) =
        Failure(ZendeskStateHolder.exception)

    override suspend fun addMessage(
        message: Message,
        conversationId: String
    ) = Failure(ZendeskStateHolder.exception)

    override suspend fun updateChannel(
        channelId: Int?,
        name: String
    ) = Failure(ZendeskStateHolder.exception)


    override fun invalidate() = Unit

    override suspend fun createConversation(conversationId: String) =
        Failure(ZendeskStateHolder.exception)

    /**
     * getUser gives null instead of Failure, so callers must treat null as having no user.
     */
    override suspend fun getUser() = null

    override suspend fun registerUser(
        username: String,
        password: String,
        email: String
    ) = Unit


    override suspend fun setAvailability(
        availability: Int,
        enabled: Boolean
    ) = Failure(ZendeskStateHolder.exception)


    override fun removeEventListener(listener: EventListener) = Unit

    override suspend fun deleteConversation(pushToken: String) = Unit

    /**
     * getSession throws like config and getStatusFlow, so it cannot be used to probe state.
     */
    override fun getSession(): ConversationConfig2 = throw ZendeskStateHolder.exception

    override suspend fun updateConversation(replyMode: ReplyMode) = Unit


    override suspend fun fetchUser() =
        Failure(ZendeskStateHolder.exception)

    override suspend fun disconnect() = Unit

    override suspend fun markRead(
        conversationId: String,
        message: Message
    ) = Unit

    override suspend fun fetchHistory(limit: Int) = Unit

    override suspend fun setPageSize(
        pageSize: Int
    ) = Failure(ZendeskStateHolder.exception)

    override suspend fun fetchConversation(
        conversationId: String
    ) = Failure(ZendeskStateHolder.exception)

    override suspend fun setUnreadCount(unreadCount: Int?) =
        Failure(ZendeskStateHolder.exception)

    /**
     * With a null scope, callers cannot launch work in the stub's scope.
     */
    override val scope: CoroutineScope? = null

    override fun dispatchEvent(event: ConversationEvent) = Unit

    override suspend fun sendMessage(activityData: ActivityData, conversationId: String) = Unit

    override suspend fun fetchConversations() = Failure(ZendeskStateHolder.exception)

    /**
     * The offset overload behaves the same as the version without an offset.
     */
    override suspend fun fetchConversations(offset: Int) = Failure(ZendeskStateHolder.exception)

    override suspend fun startConversation() = Failure(ZendeskStateHolder.exception)

    override suspend fun updateProfile(actionId: String, conversationId: String) =
        Failure(ZendeskStateHolder.exception)

    /**
     * Paging back through older messages fails just like a first fetch.
     */
    override suspend fun loadMoreMessages(conversationId: String, beforeTimestamp: Double) =
        Failure(ZendeskStateHolder.exception)
}
