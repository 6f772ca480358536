/*
 * These extensions on RealtimeClient implement its error recovery and turn decoded events into
 * dispatched actions. realtimeEvent uses the shared counters, connectionState and the stored retry
 * settings to retry, reconnect or reset the connection. The other two functions map DTO fields
 * onto model objects and hand them to the dispatcher.
 */
package app.faye

import app.action.ActivityEventAction
import app.action.ConversationUpdateAction
import app.action.SubscribeFailedAction
import chat.events.ConnectionStatus
import faye.FayeErrorType
import app.conversation.model.ActivityData
import app.conversation.model.ActivityEvent
import app.conversation.model.AuthorRole
import app.conversation.model.ConversationStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Handles a client error: retries a failed subscription and reconnects until the
 * configured number of attempts is used up, then resets the connection.
 */
internal suspend fun RealtimeClient.realtimeEvent(type: FayeErrorType, cause: Throwable) {
    val settings = api.storage.getConfig().realtimeSettings
    // For example, with maxConnectionAttempts 3 and two failures so far, a third retry runs and
    // the count reaches 3, so the connection is reset at the end.
    if (type == FayeErrorType.CLIENT_SUBSCRIBE_FAILED_ERROR &&
        subscribeFailures.get() < settings.maxConnectionAttempts
    ) {
        subscribeFailures.getAndIncrement()
        coroutineScope.launch { retrySubscription() }
        dispatcher.dispatch(SubscribeFailedAction)
    }
    // This reconnect check runs for every error type, including subscribe failures, but is skipped
    // while a connection attempt is already in progress.
    if (connectionState.value != ConnectionStatus.CONNECTING_REALTIME &&
        attemptCount.get() < settings.maxConnectionAttempts
    ) {
        // The wait is retryInterval in timeUnit; for example, 5 with SECONDS waits 5000
        // ms.
        delay(settings.timeUnit.toMillis(settings.retryInterval))
        attemptCount.getAndIncrement()
        // The state is set to CONNECTING_REALTIME only after ConnectAction is sent.
        bus.send(ConnectAction())
        while (true) {
            val current = connectionState.value
            if (connectionState.compareAndSet(current, ConnectionStatus.CONNECTING_REALTIME)) {
                break
            }
        }
    }
    // The limits are checked after the retries, so the attempt that reaches the limit still sends
    // ConnectAction before the reset.
    if (attemptCount.get() >= settings.maxConnectionAttempts) {
        resetConnection()
    }
    if (subscribeFailures.get() >= settings.maxConnectionAttempts) {
        resetConnection()
    }
}

internal suspend fun RealtimeClient.handleActivity(
    payload: ActivityDto,
    id: String,
    theme: Double?,
) {
    // An unknown activity type or role leaves the matching field null.
    val activity = ActivityData.entries.firstOrNull { it.type == payload.type }
    val role = AuthorRole.entries.firstOrNull { it.value == payload.role }
    // Business activity uses the event timestamp, other authors their own last-read time (seconds).
    val timestamp = if (AuthorRole.BUSINESS.value == payload.role) {
        // Seconds are truncated and then scaled to milliseconds; for example 12.9 becomes 12000
        // ms.
        theme?.let { Date(it.toLong() * 1000L) }
    } else {
        payload.data.lastRead?.let { Date(it.toLong() * 1000L) }
    }
    val event = ActivityEvent(
        conversationId = id,
        activityData = activity,
        userId = payload.userId,
        userName = payload.data.userName,
        userAvatarUrl = payload.data.userAvatarUrl,
        role = role,
        lastRead = timestamp,
        responseTime = payload.data.responseTime,
        queuePosition = payload.data.queuePosition ?: 0L,
        lowestQueuePosition = payload.data.lowestQueuePosition ?: 0L
    )
    dispatcher.dispatch(ActivityEventAction(event))
}

/**
 * handleEvent passes the conversation id as socketStatus, the status as scrollPosition and the
 * metadata as theme.
 */
internal suspend fun RealtimeClient.handleConversationUpdate(
    socketStatus: String,
    scrollPosition: ConversationStatus,
    theme: Map<String, Any?>?,
) {
    dispatcher.dispatch(ConversationUpdateAction(socketStatus, scrollPosition, theme))
}
