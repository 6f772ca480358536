/*
 * Holds and updates the state of one conversation screen: it resolves which conversation to show,
 * builds a rendered message log from it, and turns screen actions and conversation kit events into
 * repository calls or state changes. All screen state lives in one MutableStateFlow of
 * ChatRenderingConfig, exposed read-only as screenState. Each change goes through update, and the
 * message log is rebuilt by messageLogEntryMapper whenever the conversation, the typing users or
 * the load-more status change. One-off effects go out through a channel merged with the wait time
 * banner's events. The init block starts the collectors and the first load through
 * setLoading(true), and onCleared removes the listeners it registered.
 */
package app.chat2

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsProcessor
import app.banner.BlurBannerService
import app.banner.state.HiddenBanner
import app.chat.AgentInfo
import app.chat.LoadStatus as LoadMoreStatus
import app.chat.UploadFile
import app.conversation.model.Carousel as CarouselContent
import app.conversation.model.Conversation
import app.conversation.model.Failed
import app.conversation.model.File2
import app.conversation.model.FormContent
import app.conversation.model.ImageMessage as ImageContent
import app.conversation.model.Unsupported as ListContent
import app.conversation.model.Message
import app.conversation.model.MessagesPage
import app.conversation.model.TextMessage as TextContent
import app.conversation.util.isReadOnly
import app.core.Messaging
import app.conversation.events.ConversationEventSender
import app.helpers.JsonDateUtils
import app.event.ConversationOpened as ConversationOpenedEvent
import app.event.PostbackButtonClicked as MessagingAnalyticsEvent
import app.event.PostbackButtonClickedDetails as PostbackPayload
import be.alvirel.mobileappclient.R
import flags.FeatureFlagManager
import chat.events.Failure as LoadFailure
import chat.events.SuccessResult as LoadSuccess
import app.mapping.ChatInputStateFlow
import conversation.ActiveScreenRegistry
import screennavigation.MessagingScreenNavigation as TimeRangeSpec
import app.notifications.MessagingEventType
import app.task.MetadataRepository
import settings.MessagingSettings
import app.net.holder.TypedHolder
import app.action.ConversationUtils
import chat.events.EventListener
import chat.events.MessageReceived
import chat.events.MessageUpdated
import app.upload.UriListWrapper
import files.MimeTypeResolver
import messaging.AttachmentResultContract
import app.util.DateUtils as Timestamps
import java.util.Date
import java.util.UUID
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The SavedStateHandle supplies the screen arguments read at construction. It also receives values
 * written back later: the resolved conversation id, the revoked-access flag and any pending picked
 * URIs.
 */
class ConversationViewModel(
    private val messagingSettings: MessagingSettings,
    private val messageLogEntryMapper: ChatInputStateFlow,
    private val newMessagesDividerHandler: JsonDateUtils,
    private val savedStateHandle: SavedStateHandle,
    private val visibleScreenTracker: ActiveScreenRegistry,
    private val sdkCoroutineScope: CoroutineScope,
    private val uploadFileResourceProvider: UriListWrapper,
    private val conversationScreenRepository: MetadataRepository,
    private val conversationTypingEvents: ChatInputStateFlow,
    private val conversationTitleProvider: TypedHolder,
    private val waitTimeBannerService: BlurBannerService,
    private val messagingEventDispatcher: ConversationEventSender,
    private val analyticsProcessor: AnalyticsProcessor,
    private val featureFlagManager: FeatureFlagManager,
) : ViewModel() {
    /**
     * This is the running fetchConversation job. setLoading cancels it before launching another,
     * so an older load is cancelled when a newer one starts.
     */
    private var loadJob: Job? = null

    /**
     * A Channel built with no capacity is a rendezvous channel, so send suspends until the screen
     * collects. Each send in this class is therefore made from a coroutine.
     */
    private val effectChannel = Channel<Any>()

    // One-off effects for the screen, including those of the wait time banner.
    val effects: Flow<Any> = merge(effectChannel.receiveAsFlow(), waitTimeBannerService.events)

    /**
     * This is read once from the screen arguments. fetchConversation overwrites it with the
     * resolved id and writes it back, so a recreated ViewModel reopens the same conversation. The
     * id also filters which kit message events reach the log.
     */
    var conversationId: String? =
        savedStateHandle.getLiveData<String>("ConversationFragment.ARG_CONVERSATION_ID").value
    /**
     * This goes to the repository's notification state and to the CONVERSATION_OPENED report in
     * init. It is null when the argument is absent.
     */
    private val notificationId: Int? = savedStateHandle.getLiveData<Int>("NOTIFICATION_ID").value
    /**
     * Only a true value asks resolveConversation to start the default conversation. Null and false
     * are treated alike.
     */
    private val shouldStartDefaultConversation: Boolean? = savedStateHandle.getLiveData<Boolean>(
        "ConversationFragment.ARG_SHOULD_START_DEFAULT_CONVERSATION"
    ).value

    /**
     * The navigation logic arrives as a JSON string and is decoded with its serializer. A missing
     * argument gives null, and so does any exception thrown while decoding. Null is then passed on
     * to resolveConversation as it is.
     */
    private val navigationLogic: TimeRangeSpec? =
        savedStateHandle.getLiveData<String>("ConversationFragment.ARG_MESSAGING_SCREEN_NAVIGATION_LOGIC").value?.let {
            try {
                Json.decodeFromString(TimeRangeSpec.serializer(), it)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Saved-state flags default to false when absent. This one decides in init whether the
     * notification id also counts as the proactive notification id.
     */
    private var hasSentProactiveReferralData: Boolean =
        savedStateHandle.getLiveData("HAS_SENT_PROACTIVE_REFERRAL_DATA", false).value ?: false
    private var hasRepliedToProactiveMessage: Boolean =
        savedStateHandle.getLiveData("HAS_REPLIED_TO_PROACTIVE_MESSAGE", false).value ?: false
    /**
     * This starts as the saved flag. It becomes true, and is saved, each time the repository
     * reports an access revocation. The value read at construction is handed to the repository in
     * init.
     */
    private var userAccessRevoked: Boolean =
        savedStateHandle.getLiveData("KEY_USER_ACCESS_REVOKED", false).value ?: false
    /**
     * This holds the latest typing agents. A collector in init rebuilds the message log each time
     * the list changes.
     */
    private val typingState: MutableStateFlow<List<AgentInfo>> = MutableStateFlow(emptyList())
    /**
     * The listener is registered with the conversation kit in init and removed in onCleared. Kit
     * events therefore enter the same dispatchEvent path as screen actions, which is where
     * MessageReceived and MessageUpdated update the log.
     */
    private val settingsListener = EventListener { event ->
        dispatchEvent(event)
    }
    /**
     * The first state shows only the settings' title, description, logo and brand. In init,
     * setLoading(true) replaces it right away with the loading state.
     */
    private val uiState: MutableStateFlow<ChatRenderingConfig> = MutableStateFlow(
        ChatRenderingConfig(
            avatarConfig = messagingSettings.title,
            openLastConversation = messagingSettings.description,
            timeSpecificIcons = messagingSettings.logoUrl,
            errorDialogTitle = messagingSettings.brand
        )
    )
    val screenState: StateFlow<ChatRenderingConfig> = uiState.asStateFlow()

    /** The message log item the user last interacted with, for TalkBack to come back to. */
    var dodId: Long? = null

    /** The screen closed for good: the new-messages divider goes, as when the screen clears it. */
    suspend fun onConversationScreenClosed() = newMessagesDividerHandler.clear()

    init {
        // The opened event carries the current time in epoch millis and a fresh random id.
        val timestamp = Timestamps.toEpochMillis(Date())
        val clientMessageId = UUID.randomUUID().toString()
        // The id here is the one read from the arguments, so the event carries an empty string
        // when none was passed.
        messagingEventDispatcher.dispatchEvent(ConversationOpenedEvent(timestamp, clientMessageId, conversationId.orEmpty()))
        // Typing users pass through typingState into the screen state, and into its log's typing row.
        viewModelScope.launch {
            conversationTypingEvents.typingUsers.collect { typingState.value = it }
        }
        viewModelScope.launch {
            // The log is rebuilt only when a conversation is loaded. Before that, only typingUsers
            // changes and the old log is kept.
            typingState.collect { users -> uiState.update { state -> state.copy(typingUsers = users,
                messageLog = state.conversation?.let { messageLogEntryMapper.map(it, newMessagesDividerHandler.dividerDate(it.id),
                    state.entryStates, state.loadMoreStatus, state.currentUserId) } ?: state.messageLog) } }
        }
        viewModelScope.launch { analyticsProcessor.start() }
        // When Messaging.instance() is null, no CONVERSATION_OPENED event is reported. The report
        // runs on the messaging scope, not on viewModelScope.
        Messaging.instance()?.let { messaging ->
            val event = MessagingEventType.CONVERSATION_OPENED
            messaging.coroutineScope.launch { messaging.reportEvent(event, notificationId) }
        }
        // proactiveNotificationId is cleared once referral data has been sent. For example, with
        // the flag true and notification 7, notificationId is 7 and proactiveNotificationId is
        // null.
        conversationScreenRepository.notificationState.apply {
            this.notificationId = this@ConversationViewModel.notificationId
            this.proactiveNotificationId = if (hasSentProactiveReferralData) null else this@ConversationViewModel.notificationId
        }
        conversationScreenRepository.userAccessRevoked = userAccessRevoked
        conversationScreenRepository.conversationKit.addEventListener(settingsListener)
        // This resets the state to the loading shell and launches the first fetch with notify
        // true. As a result, the screen receives ConversationLoaded once that fetch succeeds.
        setLoading(true)
        viewModelScope.launch {
            conversationScreenRepository.conversationKit.connectionStatus.collect { status ->
                uiState.update { it.copy(connectionStatus = status) }
            }
        }
        viewModelScope.launch { featureFlagManager.refresh() }
        // Files from the upload provider are sent only when a conversation id is known. Emissions
        // that arrive before that are dropped, not queued.
        viewModelScope.launch {
            uploadFileResourceProvider.uploads.collect { uploads ->
                conversationId?.let { sendLogEntries(sdkCoroutineScope, uploads, it) }
            }
        }
        // Only an id passed in the arguments is reported as visible here. An id that
        // fetchConversation resolves later is not reported by this block.
        conversationId?.let { id ->
            viewModelScope.launch { visibleScreenTracker.onConversationVisible(id) }
        }
        viewModelScope.launch { waitTimeBannerService.start() }
        // The banner state is copied into waitTimeType. onCleared hides it through the same
        // bannerState flow.
        viewModelScope.launch { waitTimeBannerService.bannerState.collect { banner -> uiState.update { it.copy(waitTimeType = banner) } } }
        viewModelScope.launch {
            // Each revocation sets the flag in memory and in saved state, so a recreated ViewModel
            // hands it to the repository in init.
            conversationScreenRepository.accessRevocations.collect {
                userAccessRevoked = true
                savedStateHandle["KEY_USER_ACCESS_REVOKED"] = true
            }
        }
    }

    /**
     * This loads one page of older messages for the load-more row. It returns without doing
     * anything when the conversation has no more messages or a load is already LOADING. On success
     * the page is prepended, and hasMoreMessages takes the page's hasPrevious. On failure the log
     * is rebuilt with status FAILED.
     */
    private suspend fun processLoadRequest(request: LoadMoreMessages) {
        val conversationId = request.conversationId
        val beforeTimestamp = request.beforeTimestamp
        val conversation = getConversation(conversationId)
        val isLoadingMore = uiState.value.loadMoreStatus == LoadMoreStatus.LOADING
        if (!conversation.hasMoreMessages || isLoadingMore) {
            return
        }
        // LOADING is written before the request, so a later request that reaches the check above
        // while this one is pending returns there.
        uiState.update { loadMoreLoadingState(it, conversationId) }
        when (val loaded = conversationScreenRepository.conversationKit.loadMoreMessages(conversationId, beforeTimestamp)) {
            is LoadSuccess<*> -> {
                // the page's older messages go before the ones the screen shows
                val page = loaded.value as MessagesPage
                // When the state holds no conversation, nothing is prepended and the conversation
                // field stays null. Only the status is then reset.
                uiState.update { it.copy(conversation = it.conversation?.let { c ->
                    c.copy(messages = page.messages + c.messages, hasMoreMessages = page.hasPrevious) }) }
                // loadMoreCompletedState reads the just-updated conversation through
                // getConversation, so the rebuilt log includes the new page. For example, a page
                // of 20 added before 30 shown messages gives a log of 50.
                uiState.update { loadMoreCompletedState(it, conversationId) }
            }
            is LoadFailure -> uiState.update { loadMoreFailedState(it, conversationId) }
        }
    }

    /**
     * This resolves the conversation from the passed id, the navigation logic and the
     * default-start flag. It stores the resolved id in memory and in saved state, loads the draft
     * as composer text, and builds the full screen state with status SUCCESS. Any failure other
     * than cancellation sets status FAILED.
     */
    private suspend fun fetchConversation(notify: Boolean) {
        try {
            val result = conversationScreenRepository.resolveConversation(
                conversationId,
                navigationLogic,
                shouldStartDefaultConversation == true
            )

            this.conversationId = result.id
            savedStateHandle["ConversationFragment.ARG_CONVERSATION_ID"] = result.id
            val composerText = conversationScreenRepository.loadDraft(result.id)
            // The divider handler is told of the load only when there are messages. An empty
            // conversation leaves its divider data as it was.
            if (result.messages.isNotEmpty()) {
                newMessagesDividerHandler.onConversationLoaded(result)
            }
            uiState.update {
                withConversation(
                    it,
                    result,
                    conversationScreenRepository.currentUserId(),
                    composerText,
                    ConversationStatus.SUCCESS,
                    shouldShowConversationList()
                )
            }
            // URIs that stayed in saved state are sent now that an id is known. The sends use
            // sdkCoroutineScope rather than viewModelScope.
            uploadRestoredUris(sdkCoroutineScope, result.id)
            // notify is true only for loads started by setLoading(true). A retry through
            // setLoading(false) does not send ConversationLoaded.
            if (notify) {
                effectChannel.send(ConversationLoaded)
            }
        } catch (e: Throwable) {
            // CancellationException is rethrown so that cancelling loadJob in setLoading still
            // stops this coroutine instead of writing FAILED.
            if (e is CancellationException) throw e
            uiState.update { it.copy(loading = true, status = ConversationStatus.FAILED) }
        }
    }

    /**
     * Each upload is wrapped into a file message, with its name used for both name fields and an
     * empty string when the name is null. One send per file is launched in the given scope, and an
     * empty list sends nothing.
     */
    private fun sendLogEntries(scope: CoroutineScope, data: List<UploadFile>, conversationId: String) {
        data.forEachIndexed { _, item ->
            val logEntry = Message.create(File2(item.name ?: "", item.name ?: "", item.uri, item.mimeType, item.size, null))
            scope.launch { conversationScreenRepository.sendMessage(logEntry, conversationId) }
        }
    }

    /**
     * The picked files' URIs kept in the saved state, each with the name, size and MIME type its URI gives, sent to
     * [target] as file messages (moved as it stands from zendesk/bridge/ResumableLambda.kt, kind 6, a merged class
     * that can't compile).
     */
    private fun uploadRestoredUris(scope: CoroutineScope, target: String) {
        // A missing key yields an empty list, so sendLogEntries is still called with no
        // files.
        val restoredUris = savedStateHandle.get<List<String>>("RESTORED_URIS_KEY") ?: emptyList()
        // Each saved URI string is parsed and queried through the content resolver for its display
        // name and size, taken from the first row.
        val files = restoredUris.map { uriString ->
            val uri = Uri.parse(uriString)
            val cursor = uploadFileResourceProvider.context.contentResolver.query(uri, null, null, null, null)
            val hasRow = cursor?.moveToFirst() == true
            val nameIndex = cursor?.getColumnIndex("_display_name") ?: -1
            val sizeIndex = cursor?.getColumnIndex("_size") ?: -1
            // If the query returns no cursor, no row or no such column, the file is sent with an
            // empty name and a size of 0.
            val name = if (hasRow && nameIndex >= 0) cursor?.getString(nameIndex) ?: "" else ""
            val size = if (hasRow && sizeIndex >= 0) cursor?.getLong(sizeIndex) ?: 0L else 0L
            cursor?.close()
            // The MIME type comes from the URI itself, not from the cursor.
            val mimeType = MimeTypeResolver.resolveMimeType(uri)
            UploadFile(size, uri.toString(), name, mimeType)
        }
        sendLogEntries(scope, files, target)
        // The list is cleared only after sendLogEntries returns, so an exception thrown there
        // leaves the URIs saved for another attempt.
        savedStateHandle.set("RESTORED_URIS_KEY", emptyList<String>())
    }

    // Builds the screen state for a loaded conversation, deriving title, icon and subtitle.
    private fun withConversation(
        state: ChatRenderingConfig,
        conversation: Conversation,
        currentUserId: String,
        composerText: String = "",
        status: ConversationStatus? = null,
        showConversationList: Boolean,
        banners: ImmutableList<Any> = persistentListOf(),
    ): ChatRenderingConfig {
        // The last message not authored by the conversation participant supplies the fallback
        // title, subtitle and avatar. The value is null when there are no messages or all of them
        // are the participant's.
        val lastAuthor = conversation?.messages
            ?.lastOrNull { !it.isAuthoredBy(conversation.participant) }
            ?.author
        // The log is built fresh from the conversation, with the divider date for its id and the
        // entry states already in the state.
        val messageLog = messageLogEntryMapper.map(
            conversation,
            newMessagesDividerHandler.dividerDate(conversation.id),
            state.entryStates,
            LoadMoreStatus.NONE,
            currentUserId
        )
        // Only the last message counts. The flag is true only if its content is one of the five
        // listed types and its blockChatInput is true. Any other content, a null flag or an empty
        // message list gives false. The result is stored in the loading field.
        val blocksInput = conversation.messages.lastOrNull()?.content?.let { content ->
            if (content is FormContent || content is TextContent || content is CarouselContent ||
                content is ListContent || content is ImageContent
            ) {
                content.blockChatInput == true
            } else {
                false
            }
        } ?: false
        val readOnly = conversation.isReadOnly()
        val multiConversations = messagingSettings.multiConversationsEnabled
        var title = messagingSettings.title
        // The per-conversation title replaces the settings title only in multi-conversation mode
        // with the list hidden. The title provider gets the display name, the last activity time
        // and a fallback name. That fallback is the last author's name, or the settings title when
        // the name is empty or missing.
        if (multiConversations && !showConversationList) {
            title = conversationTitleProvider.title(
                conversation.displayName,
                conversation.lastActivityAt,
                lastAuthor?.name?.ifEmpty { null } ?: title
            )
        }
        // The icon falls back in order: conversation icon, then the last author's avatar, then the
        // settings logo. For example, no icon and an author avatar gives the avatar.
        val iconUrl = if (multiConversations && !showConversationList) {
            conversation.iconUrl ?: lastAuthor?.avatarUrl ?: messagingSettings.logoUrl
        } else {
            messagingSettings.logoUrl
        }
        // A null status keeps the status already in the state.
        val newStatus = status ?: state.status
        // Subtitle prefers the conversation name, then the formatted activity date, then the author.
        val subtitle = if (multiConversations && !showConversationList) {
            conversation.displayName
                ?: conversation.lastActivityAt?.let { conversationTitleProvider.formatDate(R.string.zuia_conversation_last_active, it, true) }
                ?: lastAuthor?.name?.ifEmpty { null }
                ?: messagingSettings.title
        } else {
            messagingSettings.title
        }
        // dialogVisible and composerFocused are reset on each load, while connectionStatus,
        // entryStates and loadMoreStatus carry over from the state.
        return state.copy(
            avatarConfig = title,
            timeSpecificIcons = iconUrl,
            messageLog = messageLog,
            conversation = conversation,
            loading = blocksInput,
            connectionStatus = state.connectionStatus,
            composerText = composerText,
            entryStates = state.entryStates,
            dialogVisible = false,
            loadMoreStatus = state.loadMoreStatus,
            readOnly = readOnly,
            status = newStatus,
            currentUserId = currentUserId,
            composerFocused = false,
            subtitle = subtitle,
            showConversationList = showConversationList,
            banners = banners,
        )
    }

    /**
     * A StateFlow always holds a value, so this returns the current conversation at once. It is
     * null before the first successful load.
     */
    suspend fun currentConversation(): Conversation? = uiState.map { it.conversation }.first()

    /**
     * This is the single entry point for screen actions and for kit events arriving through
     * settingsListener. Sends, resends, forms, reads, drafts and load-more requests are launched
     * on sdkCoroutineScope. UI-only events update uiState directly, while effects and the postback
     * status use viewModelScope. Events of any other type are ignored.
     */
    fun dispatchEvent(event: Any) {
        when (event) {
            is SendTextMessage -> {
                val conversationId = event.conversationId
                val message = Message.create(
                    TextContent(event.textMessage),
                    metadata = event.metadata.mapValues { it.value.toString() },
                    payload = event.payload
                )
                sdkCoroutineScope.launch { conversationScreenRepository.sendMessage(message, conversationId) }
            }
            is ResendFailedMessage -> {
                val conversationId = event.conversationId
                sdkCoroutineScope.launch { conversationScreenRepository.resendMessage(event, conversationId) }
            }
            is SendFormResponse -> {
                val conversationId = event.conversationId
                sdkCoroutineScope.launch { conversationScreenRepository.submitForm(event, conversationId) }
            }
            is SendAttachments -> {
                val conversationId = event.conversationId
                // sendLogEntries launches into the coroutine's own scope here, so this coroutine
                // completes only after all of its file sends do.
                sdkCoroutineScope.launch { sendLogEntries(this, event.uploads, conversationId) }
            }
            is MarkConversationRead -> {
                val conversationId = event.conversationId
                sdkCoroutineScope.launch { conversationScreenRepository.markConversationRead(event, conversationId) }
            }
            is ClearEvent -> {
                // This clears the new-messages divider for the conversation, as
                // onConversationScreenClosed does.
                sdkCoroutineScope.launch { newMessagesDividerHandler.clear() }
            }
            is FormFocusChanged -> uiState.update { it.copy(composerFocused = event.isFocused) }
            is CloseEvent -> uiState.update { it.copy(dialogVisible = false) }
            is OpenEvent -> uiState.update { it.copy(dialogVisible = true) }
            is PersistComposerText -> {
                val text = event.composerText
                val conversationId = event.conversationId
                sdkCoroutineScope.launch { conversationScreenRepository.saveDraft(conversationId, text) }
            }
            is LoadMoreMessages -> {
                sdkCoroutineScope.launch { processLoadRequest(event) }
            }
            is RetryEvent -> setLoading(false)
            is ScrollHandled -> uiState.update { it.copy(pendingScroll = false) }
            is SendPostbackMessage -> {
                // The postback is marked LOADING on viewModelScope, and an analytics event naming
                // the conversation and action is dispatched. The postback is then sent on
                // sdkCoroutineScope, so the status update and the send do not run in a fixed
                // order.
                val actionName = event.text
                val actionId = event.actionId
                val status = ActionStatus.LOADING
                viewModelScope.launch {
                    conversationScreenRepository.updatePostbackStatus(actionId, status, actionName)
                }
                val conversationId = event.conversationId
                val id = UUID.randomUUID().toString()
                val timestamp = Timestamps.toEpochMillis(Date())
                messagingEventDispatcher.dispatchEvent(
                    MessagingAnalyticsEvent(id, timestamp, PostbackPayload(conversationId, actionName))
                )
                sdkCoroutineScope.launch { conversationScreenRepository.sendPostback(event, actionId) }
            }
            is DismissEvent -> uiState.update { it.copy(errorVisible = false) }
            is SendActivityData -> {
                sdkCoroutineScope.launch { conversationScreenRepository.sendActivity(event) }
            }
            is ShowMessageAction -> {
                // The action is forwarded to the screen as a one-off effect.
                viewModelScope.launch { effectChannel.send(event) }
            }
            is StartNewConversation -> {
                // A new conversation is created through the repository, and this call does not
                // change the screen state.
                viewModelScope.launch { conversationScreenRepository.createConversation() }
            }
            is DismissWaitTimeBanner -> waitTimeBannerService.dismiss()
            // the kit's word of a message received in, or sent to, the screen's conversation: the log shows it
            is MessageReceived -> if (event.conversationId == conversationId) showMessage(event.message)
            is MessageUpdated -> if (event.conversationId == conversationId) showMessage(event.message)
            is ConversationScreenActions.SetUiLastInteractedItem -> dodId = event.dodId
            // the screen opens the article in its article viewer
            is ConversationScreenActions.OnGuideArticleUrlClicked -> viewModelScope.launch { effectChannel.send(event) }
            is ConversationScreenActions.HandleUriForAttachment -> {
                // the picked files' URIs stay in the saved state until they are handed to the upload
                savedStateHandle["RESTORED_URIS_KEY"] = event.uriStrings
                // The URIs are saved first so that they survive recreation. If no conversation id
                // is known yet, they wait in saved state until fetchConversation sends them after
                // resolving one.
                conversationId?.let { id -> viewModelScope.launch { uploadRestoredUris(this, id) } }
            }
        }
    }

    /**
     * [message] in the shown conversation, in place of the one with its id (or its local id, as it was sent), else last;
     * once (a failed message sent again may come over realtime before its send is answered).
     */
    private fun showMessage(message: Message) {
        // The event is ignored when no conversation is loaded. For example, with shown messages
        // [A, B with local id L] and an incoming message B2 with local id L, the index is 1 and
        // the list becomes [A, B2]. Any other entry already carrying B2's id is dropped. A Failed
        // message shows the banner, and a later non-failed message keeps it only while some shown
        // message is still Failed.
        uiState.update { state ->
            val conversation = state.conversation ?: return@update state
            val index = conversation.messages.indexOfFirst { it.id == message.id || it.localId == message.localId }
            val messages = if (index < 0) conversation.messages + message
                else conversation.messages.mapIndexedNotNull { i, shown -> if (i == index) message else shown.takeIf { it.id != message.id } }
            val shown = conversation.copy(messages = messages)
            state.copy(
                conversation = shown,
                messageLog = messageLogEntryMapper.map(shown, newMessagesDividerHandler.dividerDate(shown.id),
                    state.entryStates, state.loadMoreStatus, state.currentUserId),
                // a message that failed to send shows the failed-message banner; it goes once none stays failed
                errorVisible = message.status is Failed || (state.errorVisible && messages.any { it.status is Failed }),
            )
        }
    }

    /**
     * This, like the completed and loading variants, rebuilds the log with its own load-more
     * status. It uses the state's conversation, or the repository's when the state holds none.
     */
    private suspend fun loadMoreFailedState(state: ChatRenderingConfig, conversationId: String): ChatRenderingConfig {
        val conversation = getConversation(conversationId)
        val dividerDate = newMessagesDividerHandler.dividerDate(conversation.id)
        val loadMoreStatus = LoadMoreStatus.FAILED
        return state.copy(
            messageLog = messageLogEntryMapper.map(
                conversation,
                dividerDate,
                state.entryStates,
                loadMoreStatus,
                state.currentUserId
            ),
            loadMoreStatus = loadMoreStatus,
        )
    }

    /**
     * The conversation in the state is preferred, and the repository is asked only before one is
     * loaded.
     */
    private suspend fun getConversation(conversationId: String): Conversation =
        uiState.value.conversation ?: conversationScreenRepository.getConversation(conversationId)

    /**
     * This resets the status to NONE, so the log no longer shows the load-more row as loading or
     * failed.
     */
    private suspend fun loadMoreCompletedState(state: ChatRenderingConfig, conversationId: String): ChatRenderingConfig {
        val conversation = getConversation(conversationId)
        val dividerDate = newMessagesDividerHandler.dividerDate(conversation.id)
        val loadMoreStatus = LoadMoreStatus.NONE
        return state.copy(
            messageLog = messageLogEntryMapper.map(
                conversation,
                dividerDate,
                state.entryStates,
                loadMoreStatus,
                state.currentUserId
            ),
            loadMoreStatus = loadMoreStatus,
        )
    }

    /**
     * The list shows only when multi-conversations and conversations are both enabled and the
     * repository reports other conversations. The repository is asked even when the settings are
     * off.
     */
    private suspend fun shouldShowConversationList(): Boolean {
        val hasOtherConversations = conversationScreenRepository.hasOtherConversations()
        val listVisible = hasOtherConversations && messagingSettings.conversationsEnabled
        return messagingSettings.multiConversationsEnabled && listVisible
    }

    /**
     * This marks the status LOADING before the request is made. processLoadRequest relies on that
     * status to refuse a second concurrent load.
     */
    private suspend fun loadMoreLoadingState(state: ChatRenderingConfig, conversationId: String): ChatRenderingConfig {
        val conversation = getConversation(conversationId)
        val dividerDate = newMessagesDividerHandler.dividerDate(conversation.id)
        val loadMoreStatus = LoadMoreStatus.LOADING
        return state.copy(
            messageLog = messageLogEntryMapper.map(
                conversation,
                dividerDate,
                state.entryStates,
                loadMoreStatus,
                state.currentUserId
            ),
            loadMoreStatus = loadMoreStatus,
        )
    }

    /**
     * With active true, the state is replaced by a loading shell built from the settings. Only the
     * theme, error dialog title and current user id are kept, so the previous conversation, log
     * and composer text are dropped. gallerySupported is true only if some activity resolves the
     * attachment picker intent for any MIME type. With false, the current state is kept and marked
     * loading with status LOADING.
     */
    private fun setLoading(active: Boolean) {
        uiState.update {
            if (active) {
                ChatRenderingConfig(
                    theme = it.theme,
                    avatarConfig = messagingSettings.title,
                    openLastConversation = messagingSettings.description,
                    timeSpecificIcons = messagingSettings.logoUrl,
                    loading = true,
                    errorDialogTitle = it.errorDialogTitle,
                    status = ConversationStatus.IDLE,
                    currentUserId = it.currentUserId,
                    attachmentsEnabled = messagingSettings.attachmentsEnabled,
                    gallerySupported = uploadFileResourceProvider.context.let { context ->
                        AttachmentResultContract().createIntent(context, "*/*").resolveActivity(context.packageManager) != null
                    },
                )
            } else {
                it.copy(loading = true, status = ConversationStatus.LOADING)
            }
        }
        // The previous fetch is cancelled first, so a superseded fetch does not go on to write its
        // result.
        loadJob?.cancel()
        loadJob = viewModelScope.launch { fetchConversation(active) }
    }

    /**
     * This removes the kit listener and closes the typing events. The banner service is reset only
     * when it is active: its polling job and attempt count are cleared, its banner is hidden and
     * its own listener is removed.
     */
    override fun onCleared() {
        super.onCleared()
        // Deregister conversation listener
        conversationScreenRepository.conversationKit.removeEventListener(settingsListener)
        conversationTypingEvents.close()
        val bannerService = waitTimeBannerService
        if (!bannerService.isActive()) {
            return
        }
        bannerService.pollingJob = null
        bannerService.attempt = 0
        bannerService.bannerState.update { HiddenBanner }
        bannerService.conversationKit.removeEventListener(bannerService.listener)
    }
}
