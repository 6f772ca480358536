package app.messaging.setup

import app.conversation.events.ConversationEventHandler
import app.conversation.model.ConversationConfig2
import app.conversation.model.ConversationState
import app.conversation.model.Message
import app.conversation.model.RegisterResult
import app.conversation.model.ReplyMode
import chat.events.ChatResult
import chat.events.ConnectionStatus
import chat.events.ConversationKit
import chat.events.ProactiveMessageStatusChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.LoggingController

/** [ConversationKit] used when initialization failed: calls do nothing, fail or throw with the stored exception. */
@Suppress("TooManyFunctions")
object FailedZendeskStub : ConversationKit {
    /**
     * The getter builds a new flow on every read, so it always reports DISCONNECTED and never
     * emits a change.
     */
    override val connectionState: StateFlow<ConnectionStatus>
        get() = MutableStateFlow(ConnectionStatus.DISCONNECTED)
    override val loggingController: LoggingController
        get() = LoggerHolder

    /**
     * Listeners are not kept, so no events are ever delivered and removal has nothing to undo.
     */
    override fun addListener(listener: ConversationEventHandler) = Unit

    /**
     * Each call reads the stored exception when it runs, so failures carry whatever exception is
     * stored at that moment.
     */
    override suspend fun loadSettings() = ChatResult.Failure<ChannelKeyFields>(ZendeskStateHolder.exception)

    override suspend fun fetchItem(limit: Int?) =
        ChatResult.Failure<EntryItem>(ZendeskStateHolder.exception)

    override suspend fun refresh() = Unit

    override suspend fun getToken(
        token: String
    ) = ChatResult.Failure<String>(ZendeskStateHolder.exception)

    /**
     * Unlike the result-returning calls, this throws, so callers must catch it.
     */
    override fun getCurrentState(): ConversationState = throw ZendeskStateHolder.exception

    override suspend fun register(clientToken: String, secret: String?) =
        ChatResult.Failure<RegisterResult>(ZendeskStateHolder.exception)

    /**
     * Writes and updates are silently dropped rather than reported as failures.
     */
    override suspend fun update(event: RegisterResult, lastRefreshedToken: String) = Unit

    override fun track(event: ProactiveMessageStatusChanged) = Unit


    override suspend fun recordValue(uid: String, value: Double) =
        ChatResult.Failure<EntryItem>(ZendeskStateHolder.exception)

    override suspend fun fetchDetails(
        message: Message,
        body: String
    ) = ChatResult.Failure<DecodedIdentifier>(ZendeskStateHolder.exception)

    override suspend fun fetchRecord(
        pin: Int?,
        option: String
    ) = ChatResult.Failure<FetchRecordResult>(ZendeskStateHolder.exception)


    override fun invalidate() = Unit

    override suspend fun fetchNotes(ticketIds: String) =
        ChatResult.Failure<NoteList>(ZendeskStateHolder.exception)

    /**
     * No cached value exists in this state, so callers get null.
     */
    override suspend fun getCachedValue() = null

    override suspend fun submit(
        token: String,
        name: String,
        stableValue: String
    ) = Unit


    override suspend fun setVisibility(
        idx: Int,
        isVisible: Boolean
    ) = ChatResult.Failure<SetVisibilityResponse>(ZendeskStateHolder.exception)


    override fun removeListener(listener: ConversationEventHandler) = Unit

    override suspend fun deleteEntry(eid: String) = Unit

    /**
     * Throws the stored exception rather than returning a failure result.
     */
    override suspend fun getSession() = throw ZendeskStateHolder.exception

    override suspend fun sendBatch(message: ReplyMode) = Unit


    override suspend fun loadConfig() =
        ChatResult.Failure<ConversationConfig2>(ZendeskStateHolder.exception)

    override suspend fun flush() = Unit

    override suspend fun connect(
        token: String,
        message: Message
    ) = Unit

    override suspend fun handleCallback(pin: Int) = Unit

    override suspend fun getStatus(
        id: Int
    ) = ChatResult.Failure<ConversationConfigData>(ZendeskStateHolder.exception)

    override suspend fun lookup(
        endpoint: String
    ) = ChatResult.Failure<ConversationConfig2>(ZendeskStateHolder.exception)

    override suspend fun fetchCount(instanceId: Int?) =
        ChatResult.Failure<FetchInfoResult>(ZendeskStateHolder.exception)


}
