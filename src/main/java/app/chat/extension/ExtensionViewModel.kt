/*
 * Drives the extension bottom sheet as a state machine. onAction turns each ExtensionAction into a
 * new ExtensionUiState held in one MutableStateFlow, moving between Idle, Loading, Success and
 * Error and carrying a back stack of earlier URLs. Launch arguments are read from SavedStateHandle
 * by fixed keys. Dismissal is sent as a one-shot event through a channel rather than as state.
 */
package app.chat.extension

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsProcessor
import app.chat.MessagingTheme
import app.conversation.ExtensionSource
import app.conversation.events.ConversationEventSender
import app.event.ConversationExtensionDisplayedDetails
import app.event.MessageEvent
import app.util.toTimestamp
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

internal class ExtensionViewModel(
    val savedStateHandle: SavedStateHandle,
    val analyticsProcessor: AnalyticsProcessor,
    private val messagingEventDispatcher: ConversationEventSender
) : ViewModel() {

    /**
     * Starts idle with the URL and size from the saved arguments, each falling back to an empty
     * string when absent. The back stack starts empty.
     */
    private val _uiState = MutableStateFlow<ExtensionUiState>(
        IdleState(
            url = savedStateHandle.get<String>("ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_URL") ?: "",
            size = savedStateHandle.get<String>("ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_SIZE") ?: "",
            messagingTheme = MessagingTheme.DEFAULT,
            backStack = listOf(),
            title = ""
        )
    )
    /**
     * Seeded with the current value, so readers see the idle state before any collection starts.
     */
    val uiState: StateFlow<ExtensionUiState> =
        _uiState.asStateFlow().stateIn(viewModelScope, SharingStarted.Lazily, _uiState.value)

    /**
     * A default Channel has no buffer, so each send suspends until a collector receives it.
     * receiveAsFlow hands each dismissal to one collector, so it is a one-time event that is never
     * replayed.
     */
    private val _actionFlow = Channel<DismissExtension>()

    val actionFlow = _actionFlow.receiveAsFlow()

    fun onAction(action: ExtensionAction) {
        when (action) {
            is ExtensionAction.Close -> {
                viewModelScope.launch {
                    _actionFlow.send(DismissExtension)
                }
            }

            is ExtensionAction.PageLoaded -> {
                // Marks the page as loaded and keeps every field of the previous state, whatever
                // its kind.
                _uiState.update {
                    SuccessState(
                        url = it.url,
                        size = it.size,
                        messagingTheme = it.messagingTheme,
                        backStack = it.backStack,
                        title = it.title
                    )
                }

                val extensionSource = savedStateHandle.get<String>("ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_SOURCE")

                // Extensions from the survey source skip both the launch tracking and the
                // displayed event. A missing source is looked up as an empty string.
                if (ExtensionSource.fromValue(extensionSource.orEmpty()) != ExtensionSource.SURVEY) {
                    viewModelScope.launch {
                        trackExtensionLaunched(
                            savedStateHandle.get<String>("ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_SIZE") ?: ""
                        )
                    }

                    val extensionConversationId = savedStateHandle.get<String>("ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_CONVERSATION_ID") ?: ""
                    // The event is only dispatched when a conversation ID was passed. It carries
                    // the URL from the saved arguments, which can differ from the current state
                    // URL after navigation.
                    if (extensionConversationId.isNotEmpty()) {
                        val url = savedStateHandle.get<String>("ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_URL") ?: ""
                        messagingEventDispatcher.dispatchEvent(
                            MessageEvent(
                                id = UUID.randomUUID().toString(),
                                timeStamp = Date().toTimestamp(),
                                details = ConversationExtensionDisplayedDetails(
                                    conversationId = extensionConversationId,
                                    url = url
                                )
                            )
                        )
                    }
                }
            }

            is ExtensionAction.Retry -> {
                // Goes through the LoadUrl branch. Retrying from an error state therefore returns
                // to loading without pushing onto the back stack.
                onAction(
                    LoadUrl(
                        url = uiState.value.url
                    )
                )
            }

            is ExtensionAction.PageError -> _uiState.update {
                // Keeps the failed URL so that Retry can load it again, but clears the title.
                ErrorState2(
                    url = it.url,
                    size = it.size,
                    messagingTheme = it.messagingTheme,
                    backStack = it.backStack,
                    title = ""
                )
            }

            is ExtensionAction.Back -> {
                // Return to the previous page if there is one, otherwise close the extension.
                val previousUrl = _uiState.value.backStack.lastOrNull()
                // Example: on Success at C with back stack [A, B], Back sets Idle at B with stack
                // [A]. LoadUrl(B) then finds an Idle state, so B is not pushed again, and the
                // result is Loading at B with [A].
                if (previousUrl != null) {
                    _uiState.update {
                        IdleState(
                            url = previousUrl,
                            size = it.size,
                            messagingTheme = it.messagingTheme,
                            backStack = it.backStack.dropLast(1),
                            title = it.title
                        )
                    }
                    onAction(LoadUrl(previousUrl))
                } else {
                    viewModelScope.launch {
                        _actionFlow.send(DismissExtension)
                    }
                }
            }

            is Reload -> onAction(LoadUrl(action.url))
            is LoadUrl -> {
                // Example: from Success at A with stack [], LoadUrl(B) gives Loading at B with
                // [A]. LoadUrl(A) while on A, or any load from Idle, Loading or Error, leaves the
                // stack unchanged, so reloads never duplicate entries.
                _uiState.update {
                    // Leaving a loaded page for another URL pushes it onto the back stack.
                    val canDisplayPreviousUrl = (it is SuccessState && it.url != action.url)
                    LoadingState(
                        url = action.url,
                        size = it.size,
                        messagingTheme = it.messagingTheme,
                        backStack = if (canDisplayPreviousUrl) it.backStack + it.url else it.backStack,
                        title = it.title
                    )
                }
            }

            is SetTitle -> {
                _uiState.update {
                    // The state keeps its kind. The other copyWith arguments come from the
                    // defaults declared on ExtensionUiState, and a null title is stored as an
                    // empty string.
                    it.copyWith(title = action.title ?: "")
                }
            }

            is SetTheme -> {
                val theme = action.theme
                // Updates only when the theme differs from the current one, and keeps the current
                // state kind.
                if (theme != uiState.value.messagingTheme) {
                    _uiState.update {
                        it.copyWith(messagingTheme = theme)
                    }
                }
            }
        }
    }
}
