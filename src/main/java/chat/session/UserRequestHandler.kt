package chat.session

import app.action.Action
import app.action.ActivityEventAction
import app.action.AnalyticsRequest
import app.action.ConnectRequest
import app.action.ConversationAddedAction
import app.action.ConversationsPageRequest
import app.action.StartConversationRequest
import app.action.ConversationUpdateAction
import app.action.DisconnectRequest
import app.action.FetchConversationByIdRequest
import app.action.LoadMoreMessagesRequest
import app.action.LogoutRequest
import app.action.MarkReadRequest
import app.action.MessageReceivedAction
import app.action.RefreshRequest
import app.action.SendActivity
import app.action.SendMessage
import app.action.SendPostback
import app.api.ApiClientHolder
import app.auth.AuthenticationType
import app.conversation.ConversationRepository
import app.conversation.ConversationRepository2
import app.conversation.codec.Postback
import app.conversation.codec.PostbackRequest
import app.conversation.codec.MessageRequestInfo
import app.conversation.model.ActivityData
import app.conversation.model.AuthorRole
import app.conversation.model.ConversationConfig2
import app.conversation.model.ConversationType
import app.conversation.model.File2
import app.conversation.model.FileUpload
import app.conversation.model.JwtAuth
import app.conversation.model.SessionTokenAuth
import app.faye.FayeConnectCoroutine
import app.faye.RealtimeClient
import chat.events.ActivityEventReceived
import chat.events.ConnectionStatus
import chat.events.ConversationAddedFailure
import chat.events.ConversationAddedSuccess
import chat.events.ConversationUpdated
import chat.events.ConversationUpdatedFailure
import chat.events.Failure
import chat.events.LogoutUserCompleted
import chat.events.MessageReceived
import chat.events.MessageUpdated
import chat.events.PostbackFailure
import chat.events.PostbackSuccess
import chat.events.SendMessageFailed
import chat.events.SuccessResult
import connectivity.NetworkMonitor
import conversation.cache.ConversationCache
import com.auth0.android.request.internal.a_2
import conversation.cache.clearCustomFields
import conversation.cache.getCustomFieldsValue
import android.webkit.WebStorage
import java.util.Base64
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

/**
 * The signed-in user's side of the conversation kit: it processes the actions the kit's store hands on (the kit's
 * requests and what the realtime client delivers) against the user's REST repository, and runs the user's
 * realtime session (connect job, network monitor). The custom fields for the user's next conversation are kept
 * in the user's [ConversationCache]. The request handling of chat/session/ChatRequestHandler.kt
 * (a merged class that can't compile) for the user lives here; the events it answers with reach the kit's
 * listeners through the store.
 */
class ChatRequestHandler internal constructor(
    val repository: ConversationRepository2,
    private val conversations: ConversationRepository,
    private val api: ApiClientHolder,
    private val config: ConversationConfig2,
    val realtimeClient: RealtimeClient,
    val connectivityTracker: NetworkMonitor,
    private val scope: CoroutineScope,
    private val cache: ConversationCache,
) : RequestHandler {
    /** The kit's store, which a logout returns to the app's access. */
    lateinit var store: a_2

    @JvmField
    var connectJob: Job? = null

    @JvmField
    var pollingJob: Job? = null

    val isStarted = AtomicBoolean(false)

    private val userId get() = repository.inMemoryDataSource.getUser().id

    /** The Authorization header of the user's REST calls. */
    private val authorization: String
        get() = authorization(repository.inMemoryDataSource.getUser().id, repository.inMemoryDataSource.getUser().authenticationType)

    /**
     * Starts the session's network monitor once, and connects the realtime client as the session's connectIfNeeded
     * does: only when the client is disconnected and no connect job is still active (a lost connection connects again).
     */
    fun start() {
        if (isStarted.compareAndSet(false, true)) connectivityTracker.start()
        if (realtimeClient.connectionState.value != ConnectionStatus.DISCONNECTED || connectJob?.isActive == true) return
        connectJob = scope.launch { FayeConnectCoroutine(realtimeClient, 0).run() }
    }

    override suspend fun handle(action: Action): Any? = try {
        when (action) {
            is ConnectRequest -> {
                start()
                SuccessResult(Unit)
            }
            is DisconnectRequest -> {
                connectJob?.cancel(null)
                connectJob = null
                isStarted.set(false)
                realtimeClient.resetConnection()
                null
            }
            is SendPostback -> try {
                postback(action)
                PostbackSuccess(action.actionId)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                PostbackFailure(e)
            }
            is SendMessage -> try {
                val user = repository.inMemoryDataSource.getUser()
                val content = action.message.content
                MessageUpdated(
                    // a file the user picked is uploaded (the service makes its message); any other content is sent
                    if (content is File2) conversations.syncConversation(authorization, action.conversationId, user.id,
                        Date(), action.message.localId, config.app.id, user.id,
                        FileUpload(content.mediaUrl, content.altText, content.mediaSize, content.mediaType), action.message)
                    else conversations.sendMessage(authorization, action.conversationId, Date(), action.message.localId,
                        action.message, user.id, config.app.id, user.id),
                    action.conversationId,
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                SendMessageFailed(e)
            }
            is SendActivity -> {
                conversations.updateUser(authorization, action.conversationId, action.activityData.type, userId,
                    config.app.id, userId)
                null
            }
            is MarkReadRequest -> {
                conversations.updateUser(authorization, action.conversationId, ActivityData.CONVERSATION_READ.type,
                    userId, config.app.id, userId)
                null
            }
            is LogoutRequest -> logout()
            is FetchConversationByIdRequest -> SuccessResult(
                conversations.updateConversationStatus(authorization, action.id, userId)
            )
            is ConversationsPageRequest -> SuccessResult(conversations.fetchConversations(authorization, userId, action.offset))
            is StartConversationRequest -> SuccessResult(conversations.startConversation(
                authorization, ConversationType.PERSONAL, null, cache.getCustomFieldsValue().orEmpty(), config.app.id, userId, userId
            ))
            is LoadMoreMessagesRequest -> SuccessResult(
                conversations.fetchMessagesPage(authorization, action.conversationId, action.beforeTimestamp)
            )
            is AnalyticsRequest -> {
                withContext(cache.dispatcher) { cache.customFields = cache.json.encodeToString(action.customFields) }
                null
            }
            is RefreshRequest -> {
                cache.clearCustomFields()
                null
            }
            is MessageReceivedAction -> MessageReceived(action.message, action.conversationId)
            is ActivityEventAction -> ActivityEventReceived(action.activityEvent)
            is ConversationAddedAction -> try {
                ConversationAddedSuccess(conversations.updateConversationStatus(authorization, action.conversationId, userId))
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                ConversationAddedFailure(e)
            }
            is ConversationUpdateAction -> try {
                ConversationUpdated(conversations.updateConversationStatus(authorization, action.conversationId, userId))
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                ConversationUpdatedFailure(e)
            }
            else -> Failure(UnsupportedOperationException("$action is not processed for a signed-in user"))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Failure(e)
    }

    override suspend fun load(): Any = try {
        SuccessResult(conversations.fetchConversations(authorization, userId, 0))
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Failure(e)
    }

    /**
     * Moved from chat/session/ChatRequestHandler.kt's handleLogout (a merged class that can't compile). The steps run
     * in order: server logout, local storage, web storage, then the store's reset to the app's access. If an early
     * step throws, the later ones are skipped and a Failure is returned.
     */
    private suspend fun logout(): Any = try {
        conversations.logout(authorization, userId)
        cache.storage.clear()
        WebStorage.getInstance().deleteAllData()
        stop()
        LogoutUserCompleted(store.reset())
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        LogoutUserCompleted(Failure(e))
    }

    /** Stops the user's session: its connect and polling jobs, the network monitor and the realtime connection. */
    fun stop() {
        connectJob?.cancel(null)
        connectJob = null
        pollingJob?.cancel(null)
        pollingJob = null
        connectivityTracker.stop()
        realtimeClient.resetConnection()
    }

    private suspend fun postback(action: SendPostback) {
        val author = MessageRequestInfo(
            client = conversations.buildRequestInfo(config.app.id, userId),
            recipientId = userId,
            role = AuthorRole.USER.value,
            parentMessageId = null,
        )
        api.api.postback(authorization, api.url, action.conversationId, PostbackRequest(author, Postback(action.actionId)))
    }

    internal companion object {
        /** "Bearer" and the JWT, or "Basic" and the user id with its session token. */
        fun authorization(userId: String, auth: AuthenticationType): String = when (auth) {
            is JwtAuth -> "Bearer " + auth.jwt
            is SessionTokenAuth -> "Basic " +
                Base64.getEncoder().encodeToString("$userId:${auth.sessionToken}".toByteArray())
            else -> ""
        }
    }
}
