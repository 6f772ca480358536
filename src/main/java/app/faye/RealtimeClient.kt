/*
 * RealtimeClient registers itself with the FayeClient bus and receives its connection,
 * subscription, error and message callbacks, handling most of them by launching coroutines on
 * coroutineScope. Connection progress is kept in connectionState, and two counters are shared with
 * realtimeEvent, which decides on retries and resets. Incoming messages are parsed as JSON objects
 * with an "events" array. Each event is decoded into ConversationsState and routed by its type to
 * a handler that dispatches an action through the dispatcher. A single job slot makes sure that
 * only one error-handling coroutine runs at a time.
 */
package app.faye

import app.action.ActionDispatcher
import app.auth.AuthenticationType
import app.background.FayeClient
import chat.events.ConnectionStatus
import app.conversation.codec.UserMergeDto
import app.conversation.model.JwtAuth
import app.conversation.model.Message
import app.conversation.model.RealtimeSettings
import app.conversation.model.SessionTokenAuth
import app.conversation.model.Unauthenticated
import app.conversation.model.UserMergeData
import app.realtime.FayeCallbacks
import app.realtime.RealtimeApi
import faye.FayeErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.atomic.AtomicInteger

class RealtimeClient(
    val bus: FayeClient,
    val dispatcher: ActionDispatcher,
    val coroutineScope: CoroutineScope,
    val json: Json,
    val api: RealtimeApi,
) : FayeCallbacks {

    /**
     * Holds the coroutine that handles the latest transport error; onTransportError skips new
     * errors while it is active, and onTransportClosed and resetConnection cancel it.
     */
    private var job: Job? = null

    init {
        // Registering in init makes the bus drive every callback below from the moment the client
        // exists.
        bus.register(this)
    }

    /**
     * Counts reconnect attempts made by realtimeEvent; it is only ever incremented, and reaching
     * maxConnectionAttempts makes realtimeEvent reset the connection.
     */
    val attemptCount = AtomicInteger(0)
    /**
     * Counts subscribe failures since the last successful subscription; onSubscribed clears it,
     * and reaching maxConnectionAttempts triggers a reset.
     */
    val subscribeFailures = AtomicInteger(0)
    /**
     * Starts DISCONNECTED, and becomes CONNECTING_REALTIME in realtimeEvent, CONNECTED_REALTIME on
     * subscribe and DISCONNECTED on disconnect.
     */
    val connectionState = MutableStateFlow(ConnectionStatus.DISCONNECTED)

    /** Returns the realtime settings, or null when realtime is disabled. */
    suspend fun enabledRealtimeSettings(): RealtimeSettings? {
        // The config is read again on every call rather than cached in this class.
        val settings = api.storage.getConfig().realtimeSettings
        if (!settings.enabled) {
            return null
        }
        return settings
    }

    /**
     * Always writes appId and appUserId, then adds sessionToken or jwt depending on the auth kind;
     * for example JwtAuth with jwt "x" yields {"appId":…,"appUserId":…,"jwt":"x"}, while
     * Unauthenticated adds nothing.
     */
    fun subscriptionExtension(settings: RealtimeSettings, auth: AuthenticationType): String {
        return buildJsonObject {
            put("appId", settings.appId)
            put("appUserId", settings.userId)
            when (auth) {
                is SessionTokenAuth -> put("sessionToken", auth.sessionToken)
                is JwtAuth -> put("jwt", auth.jwt)
                Unauthenticated -> Unit
            }
        }.toString()
    }

    override fun onConnected() {
        // The handshake is done: subscribe to the user's channel.
        coroutineScope.launch { FayeConnectCoroutine(this@RealtimeClient, 1).run() }
    }

    override fun onSubscribed(channel: String) {
        // Clearing the count gives a later subscribe failure the full retry budget again.
        subscribeFailures.set(0)
        // The compareAndSet loop retries until the write lands against the value just read, so the
        // state ends as CONNECTED_REALTIME whatever it was before.
        while (true) {
            val current = connectionState.value
            if (connectionState.compareAndSet(current, ConnectionStatus.CONNECTED_REALTIME)) {
                break
            }
        }
    }

    override fun onTransportError(type: FayeErrorType, cause: Exception) {
        val previous = job
        // While a handler is still active, errors are dropped; for example, of three errors
        // arriving together, only the first is handled.
        if (previous?.isActive == true) {
            return
        }
        job = coroutineScope.launch {
            realtimeEvent(type, cause)
        }
    }

    override fun onUnsubscribed(channel: String) {
        coroutineScope.launch {
            // fetchAuthToken suspends until a FayeListener resumes it, and the Message it returns
            // is not used here.
            fetchAuthToken(channel)
        }
    }

    override fun onTransportClosed() {
        // Cancelling the error handler first stops a pending retry delay from reconnecting after
        // the transport has closed.
        job?.cancel()
        coroutineScope.launch {
            onClosingCoroutine()
        }
    }

    override fun onDisconnected() {
        while (true) {
            val current = connectionState.value
            if (connectionState.compareAndSet(current, ConnectionStatus.DISCONNECTED)) {
                break
            }
        }
    }

    override fun onMessage(channel: String, message: String) {
        try {
            // Invalid JSON or a non-object root throws, and the outer catch drops the whole
            // message; a missing "events" array simply returns.
            val root = json.parseToJsonElement(message).jsonObject
            val events = root["events"]?.jsonArray ?: return
            for (event in events) {
                try {
                    // Each event has its own catch, so one bad event does not stop the events
                    // after it.
                    handleEvent(event.jsonObject)
                } catch (error: Exception) {
                    events.toString()
                }
            }
        } catch (error: Exception) {
        }
    }

    suspend fun fetchAuthToken(channel: String): Message {
        // Suspends until the listener resumes the continuation. If the caller is cancelled, the
        // action is unregistered from the bus.
        return suspendCancellableCoroutine { continuation ->
            val action = FayeListener(this, continuation, channel)
            bus.register(action)
            continuation.invokeOnCancellation {
                bus.unregister(action)
            }
        }
    }

    fun resetConnection() {
        val current = job
        current?.cancel()
        bus.send(DisconnectAction())
    }

    fun handleEvent(event: JsonObject) {
        val parsed = try {
            // The event is decoded from its string form; a SerializationException drops the event,
            // while other exceptions reach the per-event catch in onMessage.
            json.decodeFromString(ConversationsState.serializer(), event.toString())
        } catch (error: SerializationException) {
            return
        }
        val type = parsed.type
        val payload = parsed.payload
        // The payload id serves as the conversation id for every event type, and events without it
        // dispatch nothing.
        val chatState = payload.id
        val conversationId = chatState
        // The message and activity checks run before the when; a "message" event whose message is
        // null falls through to the else branch.
        if (type == "message") {
            val message = parsed.message
            if (message != null) {
                if (conversationId != null) {
                    coroutineScope.launch { handleMessage(conversationId, message) }
                }
                return
            }
        }
        if (type == "activity") {
            val activityValue = parsed.activity
            if (activityValue != null) {
                if (conversationId != null) {
                    coroutineScope.launch { handleActivity(activityValue, conversationId, payload.theme) }
                }
                return
            }
        }
        when (type) {
            "conversation:added" -> {
                if (conversationId != null) {
                    // Status 0 selects the added action and 1 the removed action in
                    // handleConversationChange.
                    coroutineScope.launch { handleConversationChange(this@RealtimeClient, 0, conversationId) }
                }
            }
            "conversation:removed" -> {
                if (conversationId != null) {
                    coroutineScope.launch { handleConversationChange(this@RealtimeClient, 1, conversationId) }
                }
            }
            "conversation:update" -> {
                if (conversationId != null) {
                    // An update needs both an id and a status, but its metadata may be null.
                    val state = payload.status
                    if (state != null) {
                        val conversation = payload.metadata
                        coroutineScope.launch { handleConversationUpdate(conversationId, state, conversation) }
                    }
                }
            }
            "user:merge" -> {
                val data = try {
                    // The merge data is decoded from the raw "data" field of the event, and a
                    // decoding failure becomes null, so the event is ignored.
                    event["data"]?.jsonObject?.let {
                        json.decodeFromString(UserMergeDto.serializer(), it.toString())
                    }
                } catch (error: SerializationException) {
                    null
                }
                if (data != null) {
                    val user = data.user
                    // Combines the user's id and metadata with the metadataUpdatedAt value from
                    // the top level of the merge data.
                    val scheduler = UserMergeData(
                        id = user.id,
                        metadata = user.metadata,
                        metadataUpdatedAt = data.metadataUpdatedAt,
                    )
                    coroutineScope.launch { handleUserMerge(scheduler) }
                }
            }
            else -> {
                parsed.toString()
            }
        }
    }
}
