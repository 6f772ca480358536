/*
 * Holds the conversation-list screen state in a MutableStateFlow, which it exposes read-only, and
 * sends one-shot screen effects through a channel. Construction starts the list fetch, the
 * repository's connection-status observation and the active-conversation lookup as separate
 * coroutines. It also registers a listener that forwards ConversationKit events to the repository,
 * and onCleared unregisters it. handleAction maps UI actions onto state updates, repository calls
 * in viewModelScope, analytics tracking and dispatched events. loadMoreJob and loadJob stop a
 * pagination or creation retry from starting while the previous one is still running.
 */
package app.conversations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsProcessor
import app.analytics.ConversationOpenedAnalyticsEvent
import app.analytics.NewConversationAnalyticsEvent
import chat.events.EventListener
import chat.events.ConversationKit
import chat.events.Failure
import chat.events.SuccessResult
import app.conversation.model.Conversation
import app.conversation.model.ConversationWithMessages
import app.conversation.model.ConversationsPagination
import app.conversation.events.ConversationEventSender
import app.entries.ConversationItemState
import app.event.NewConversationButtonClicked
import app.event.NewConversationButtonClickedDetails
import app.analytics.model.AnalyticsEvent
import app.sync2.ConversationsListRepository
import settings.MessagingSettings
import app.util.DateUtils
import conversation.ActiveScreenRegistry
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

internal class ConversationsListViewModel(
    messagingSettings: MessagingSettings,
    private val conversationKit: ConversationKit,
    private val repository: ConversationsListRepository,
    private val visibleScreenTracker: ActiveScreenRegistry,
    private val messagingEventDispatcher: ConversationEventSender,
    private val analyticsProcessor: AnalyticsProcessor
) : ViewModel() {
    /**
     * The channel has default capacity, so it is a rendezvous: send suspends until the fragment
     * collects the effect. loadConversationList therefore waits at PermissionGranted while no
     * collector is active.
     */
    private val eventChannel = Channel<ScreenEffect>()
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * The initial state comes from settings and reports SUCCESS before any fetch has finished. A
     * failed first fetch later switches it to FAILED_ENTRY_POINT.
     */
    internal val stateFlow = MutableStateFlow(
        ConversationsState(
            topBarLabelState = messagingSettings.title,
            topBarColorProvider = messagingSettings.description,
            messageLogEntryState = messagingSettings.logoUrl,
            isConversationCreationEnabled = messagingSettings.conversationsEnabled,
            isMultiConversationEnabled = messagingSettings.multiConversationsEnabled,
            conversationsStatus = ConversationsStatus.SUCCESS,
        )
    )
    val stateHolder = stateFlow.asStateFlow()
    /**
     * The listener is kept in a field so that onCleared can remove the same instance that init
     * added.
     */
    private val conversationKitListener = EventListener { event ->
        repository.onConversationKitEvent(event)
    }

    /**
     * Set only by the LOADING_ERROR retry branch. The creation launched by StateHolderRef is not
     * tracked here.
     */
    private var loadJob: Job? = null

    private var loadMoreJob: Job? = null

    init {
        // These three coroutines run concurrently, with no fixed order of completion.
        viewModelScope.launch { loadActiveConversation() }
        viewModelScope.launch { repository.observeConnectionStatus(stateFlow) }
        viewModelScope.launch { loadConversationList() }
        conversationKit.addEventListener(conversationKitListener)
    }

    override fun onCleared() {
        super.onCleared()
        conversationKit.removeEventListener(conversationKitListener)
    }

    internal fun handleAction(action: Action) {
        when (action) {
            is StateHolderRef -> {
                // The repository puts the state into loading before creation is launched, so the
                // view shows progress at once. The event carries a random UUID and the current
                // time in epoch milliseconds.
                stateFlow.update { oldState ->
                    repository.withLoadingState(oldState = oldState)
                }
                viewModelScope.launch { repository.createConversation(stateFlow) }
                showMessage(NewConversationAnalyticsEvent)
                val payload = NewConversationButtonClickedDetails()
                val id = UUID.randomUUID().toString()
                val timestamp = DateUtils.toEpochMillis(Date())
                messagingEventDispatcher.dispatchEvent(NewConversationButtonClicked(id, timestamp, payload))
            }

            is StateHolderAlt -> stateFlow.update { oldState ->
                oldState.copy(loadingState = LoadingState.IDLE)
            }

            is Refresh -> {
                val moreJob = loadMoreJob
                // A load starts only if more pages exist, the last page did not fail and no
                // earlier load is running. For example, with canLoadMore true, status NONE and
                // loadMoreJob null, it starts. A second Refresh while that job runs is ignored.
                // Once the status becomes FAILED, nothing loads until ClearErrors resets it.
                if (stateHolder.value.canLoadMore && stateHolder.value.loadMoreStatus != ConversationItemState.FAILED &&
                    (moreJob == null || moreJob.isCompleted)
                ) {
                    // Marking the list and the status LOADING before the launch lets the view show
                    // the loading row while the repository fetches.
                    stateFlow.update { oldState ->
                        oldState.copy(
                            conversations = repository.withLoadMoreStatus(
                                oldState.conversations,
                                ConversationItemState.LOADING,
                                oldState.colorTheme
                            ),
                            loadMoreStatus = ConversationItemState.LOADING
                        )
                    }
                    loadMoreJob = viewModelScope.launch { repository.loadMoreConversations(stateFlow) }
                }
            }

            is RetryLoad -> {
                // LOADING, or a list that failed to load, reloads the list and LOADING_ERROR retries
                // conversation creation. Every other state ignores the action.
                when (stateHolder.value.loadingState) {
                    LoadingState.LOADING -> viewModelScope.launch { loadConversationList() }
                    LoadingState.LOADING_ERROR -> {
                        // A finished job reports isCompleted as true whether it succeeded, failed
                        // or was cancelled.
                        val job = loadJob
                        // Only start a new attempt when no previous one is still running
                        if (job == null || job.isCompleted) {
                            loadJob = viewModelScope.launch { repository.createConversation(stateFlow) }
                        }
                    }
                    else -> if (stateHolder.value.conversationsStatus == ConversationsStatus.FAILED_ENTRY_POINT) {
                        // Only a failed initial fetch, which loadConversationList records as
                        // FAILED_ENTRY_POINT, triggers a reload in the other states.
                        viewModelScope.launch { loadConversationList() }
                    }
                }
            }

            is ClearErrors -> stateFlow.update { oldState ->
                oldState.copy(loadMoreStatus = ConversationItemState.NONE)
            }

            // Reset clears only the error, whereas ClearErrors resets only loadMoreStatus.
            Reset -> stateFlow.update { oldState ->
                oldState.copy(error = null)
            }

            is ConversationSelected -> showMessage(ConversationOpenedAnalyticsEvent)
        }
    }

    private suspend fun loadConversationList() {
        // The fetch goes through the repository's conversationKit cast to ConversationKit, not the
        // constructor's instance. A Failure changes only conversationsStatus and leaves the
        // current conversations in place.
        when (val result = (repository.conversationKit as ConversationKit).fetchConversations()) {
            is Failure -> {
                stateFlow.update { oldState ->
                    oldState.copy(conversationsStatus = ConversationsStatus.FAILED_ENTRY_POINT)
                }
            }

            is SuccessResult<*> -> {
                // Destructuring takes the conversations and the hasMore flag from
                // ConversationsPagination in component order.
                val (conversations, hasMore) = result.value as ConversationsPagination
                updateConversations(conversations, hasMore)
                // Ask for the notification permission once the list has loaded
                eventChannel.send(PermissionGranted)
            }
        }
    }

    /**
     * The repository builds the new state and always marks it SUCCESS.
     */
    internal suspend fun updateConversations(conversations: List<Conversation>, hasMore: Boolean) {
        stateFlow.update { oldState ->
            repository.withConversations(oldState, ConversationsStatus.SUCCESS, conversations, hasMore)
        }
    }

    /**
     * Tracking runs in its own coroutine, so callers such as handleAction return without waiting
     * for analytics.
     */
    fun showMessage(messageType: AnalyticsEvent) {
        viewModelScope.launch { analyticsProcessor.track(messageType) }
    }

    private suspend fun loadActiveConversation(): ConversationWithMessages? {
        return conversationKit.getUser()
    }
}
