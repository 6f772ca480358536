/*
 * Implements ConversationKit as a thin front over requestHandler. Most suspend calls wrap their
 * arguments in a request object from app.action, pass it to requestHandler.a, and return the
 * result either as is or cast to ChatResult. Listener registration goes through the x list on
 * eventDispatcher, and events are handed to eventDispatcher.a. requestHandler.v0 holds either
 * AppAccess or UserAccess, and that choice decides how conversations load, whether getUser finds a
 * user and what invalidate stops. createConversation, setRating and connect share one mutex, so
 * only one of them runs at a time.
 */
package chat.events

import app.action.ConversationsPageRequest
import app.action.StartConversationRequest
import app.action.AppAccess
import app.action.ConnectRequest
import app.action.DeleteMessageRequest
import app.action.DisconnectRequest
import app.action.FetchConversationByIdRequest
import app.action.FetchConversationRequest
import app.action.FetchDetailsRequest
import app.action.FetchUserRequest
import app.action.LoadMoreMessagesRequest
import app.action.Login
import app.action.LogoutRequest
import app.action.MarkReadRequest
import app.action.ProactiveRequest
import app.action.RegisterUserRequest
import app.action.ReportRatingRequest
import app.action.SendActivity
import app.action.SendMessage
import app.action.SendPostback
import app.action.SetAvailabilityRequest
import app.action.SetDisplayNameRequest
import app.action.SetUnreadCountRequest
import app.action.SetVisitType
import app.action.UpdateChannelRequest
import app.action.UpdatePushToken
import app.action.UserAccess
import app.conversation.model.ActivityData
import app.conversation.model.ConversationConfig2
import app.conversation.model.ConversationWithMessages
import app.conversation.model.Message
import app.conversation.model.ReplyMode
import com.auth0.android.request.internal.a_2
import com.google.android.material.datepicker.k_2
import conversation.cache.CacheStoreAdapter
import conversation.cache.ConversationPollingTask
import kotlinx.coroutines.sync.Mutex
import model.ConversationKitConfig

internal class ChatServiceImpl(
  private val requestHandler: a_2,
  private val statusFlow: CacheStoreAdapter,
  private val eventDispatcher: k_2,
  override val config: ConversationKitConfig,
) : ConversationKit {

  /**
   * Only createConversation, setRating and connect take this lock; every other call ignores it.
   */
  private val mutex = Mutex()
  /**
   * scope and connectionStatus are read once at construction, so a later reassignment of these
   * fields on requestHandler is not seen here.
   */
  override val scope = requestHandler.x0
  override val connectionStatus = requestHandler.connectionStatus

  /**
   * Checking contains before adding keeps each listener in the list at most once, with equality
   * decided by the listener's equals.
   */
  override fun addEventListener(listener: EventListener) {
    val listeners = eventDispatcher.x
    if (!listeners.contains(listener)) {
      listeners.add(listener)
    }
  }

  /**
   * Stops work in a fixed order: first the job in y0, then, only under UserAccess, that user's
   * session, and finally the entries in Z_3.x.
   */
  override fun invalidate() {
    requestHandler.y0?.cancel(null)
    requestHandler.y0 = null
    // AppAccess has nothing to stop here; only UserAccess carries a runtime connection session.
    when (val accessAction = requestHandler.v0) {
      is AppAccess -> Unit

      is UserAccess -> {
        // Stops the signed-in user's running jobs, realtime connection and connectivity tracking
        val session = accessAction.runtimeConnectionManager
        session.connectJob?.cancel(null)
        session.connectJob = null
        session.pollingJob?.cancel(null)
        session.pollingJob = null
        session.isStarted.set(false)
        session.realtimeClient.resetConnection()
        val connectivityTracker = session.connectivityTracker
        connectivityTracker.stop()
        connectivityTracker.registry.unregister(connectivityTracker)
      }
    }
    requestHandler.Z_3.x.clear()
  }

  override suspend fun sendMessage(activityData: ActivityData, conversationId: String) {
    requestHandler.a(request = SendActivity(activityData, conversationId))
  }

  /**
   * Sends limit inside a DeleteMessageRequest, and the result is discarded.
   */
  override suspend fun fetchHistory(limit: Int) {
    requestHandler.a(request = DeleteMessageRequest(limit))
  }

  override suspend fun markRead(conversationId: String, message: Message) {
    requestHandler.a(request = MarkReadRequest(message, conversationId))
  }

  override suspend fun registerUser(username: String, password: String, email: String) {
    requestHandler.a(request = RegisterUserRequest(username, password, email))
  }

  /**
   * The argument goes into UpdatePushToken as a push token; no conversation id is sent.
   */
  override suspend fun deleteConversation(pushToken: String) {
    requestHandler.a(request = UpdatePushToken(pushToken = pushToken))
  }

  /**
   * The cast checks only that the result is a ChatResult, so any other result from
   * requestHandler.a throws ClassCastException; the type argument is not checked.
   */
  @Suppress("UNCHECKED_CAST")
  override suspend fun loginUser(jwt: String): ChatResult<ConversationWithMessages> {
    return requestHandler.a(request = Login(jwt)) as ChatResult<ConversationWithMessages>
  }

  override suspend fun logout() {
    requestHandler.a(request = LogoutRequest)
  }

  /**
   * Returns the result typed as Any, so callers must check its type themselves.
   */
  override suspend fun addMessage(message: Message, conversationId: String): Any {
    return requestHandler.a(request = SendMessage(message, conversationId))
  }

  override fun removeEventListener(listener: EventListener) {
    // removeAll drops every entry equal to listener, so removing a listener that was never added
    // does nothing.
    eventDispatcher.x.removeAll { it == listener }
  }

  /**
   * Loads straight from the active processor without going through requestHandler.a, unlike the
   * paged overload below.
   */
  override suspend fun fetchConversations(): Any {
    // This when must be exhaustive, so v0 is always AppAccess or UserAccess. Both load through
    // their own processor.
    return when (val accessAction = requestHandler.v0) {
      is AppAccess -> accessAction.appProcessor.load()
      is UserAccess -> accessAction.userProcessor.load()
    }
  }

  override suspend fun fetchConversations(offset: Int): Any =
    requestHandler.a(request = ConversationsPageRequest(offset))

  override suspend fun startConversation(): Any = requestHandler.a(request = StartConversationRequest)

  override suspend fun updateConversation(replyMode: ReplyMode) {
    requestHandler.a(request = SetVisitType(visitType = replyMode))
  }

  /**
   * Returns the CacheStoreAdapter given to the constructor, typed as ConversationPollingTask.
   */
  override fun getStatusFlow(): ConversationPollingTask {
    return statusFlow
  }

  override suspend fun setPageSize(pageSize: Int): Any {
    return requestHandler.a(request = ProactiveRequest(pageSize = pageSize))
  }

  /**
   * lock is taken before try, so the finally block only unlocks a mutex this call actually holds.
   * The finally also releases it when the request throws or the coroutine is cancelled, so
   * setRating and connect cannot be left waiting for good.
   */
  override suspend fun createConversation(conversationId: String): ChatResult<Any?> {
    mutex.lock()
    return try {
      requestHandler.a(request = FetchDetailsRequest(conversationId)) as ChatResult<Any?>
    } finally {
      mutex.unlock(null)
    }
  }

  override suspend fun setAvailability(availability: Int, enabled: Boolean): Any {
    return requestHandler.a(
      request = SetAvailabilityRequest(id = availability, isAvailable = enabled)
    )
  }

  /**
   * The nullable rating becomes the conversationId of a FetchConversationRequest, sent under the
   * same mutex as createConversation.
   */
  override suspend fun setRating(rating: Int?): ChatResult<Any?> {
    mutex.lock()
    return try {
      requestHandler.a(request = FetchConversationRequest(conversationId = rating)) as ChatResult<Any?>
    } finally {
      mutex.unlock(null)
    }
  }

  override suspend fun connect(): ChatResult<Any?> {
    mutex.lock()
    return try {
      requestHandler.a(request = ConnectRequest) as ChatResult<Any?>
    } finally {
      mutex.unlock(null)
    }
  }

  override suspend fun fetchUser(): Any {
    return requestHandler.a(request = FetchUserRequest)
  }

  /**
   * Reads the user from the in-memory data source without sending a request; under AppAccess it
   * returns null.
   */
  override suspend fun getUser(): ConversationWithMessages? {
    return when (val accessAction = requestHandler.v0) {
      is UserAccess -> {
        accessAction.userProcessor.repository.inMemoryDataSource.getUser()
      }

      else -> null
    }
  }

  override suspend fun updateChannel(channelId: Int?, name: String): Any {
    return requestHandler.a(request = UpdateChannelRequest(id = channelId, name = name))
  }

  override suspend fun reportRating(name: String, rating: Double): Any {
    return requestHandler.a(request = ReportRatingRequest(name = name, rating = rating))
  }

  /**
   * This is not a suspend function, so it can be called outside a coroutine.
   */
  override fun dispatchEvent(event: ConversationEvent) {
    eventDispatcher.a(event)
  }

  override suspend fun fetchConversation(conversationId: String): Any {
    return requestHandler.a(request = FetchConversationByIdRequest(id = conversationId))
  }

  /**
   * Returns requestHandler's y field directly, without sending a request.
   */
  override fun getSession(): ConversationConfig2 {
    return requestHandler.y
  }

  override suspend fun updateProfile(actionId: String, conversationId: String): Any {
    return requestHandler.a(
      request = SendPostback(actionId = actionId, conversationId = conversationId)
    )
  }

  override suspend fun disconnect() {
    requestHandler.a(request = DisconnectRequest)
  }

  override suspend fun setDisplayName(displayName: String): Any {
    return requestHandler.a(request = SetDisplayNameRequest(displayName))
  }

  override suspend fun setUnreadCount(unreadCount: Int?): Any {
    return requestHandler.a(request = SetUnreadCountRequest(unreadCount))
  }

  override suspend fun loadMoreMessages(conversationId: String, beforeTimestamp: Double): Any {
    return requestHandler.a(request = LoadMoreMessagesRequest(conversationId, beforeTimestamp))
  }
}
