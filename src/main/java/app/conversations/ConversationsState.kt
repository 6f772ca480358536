package app.conversations

import app.chat.MessagingTheme
import app.entries.ChannelInfo
import app.entries.ConversationItemState
import chat.events.ConnectionStatus

/**
 * The conversations list screen's state: the header texts from the settings, what the user may do, the list with
 * its paging, the new-conversation progress and the connection.
 */
internal data class ConversationsState(
    val topBarLabelState: String,
    val topBarColorProvider: String,
    val messageLogEntryState: String,
    val isConversationCreationEnabled: Boolean,
    val isMultiConversationEnabled: Boolean,
    val conversationsStatus: ConversationsStatus,
    val conversations: List<ChannelInfo> = emptyList(),
    val canLoadMore: Boolean = false,
    val loadMoreStatus: ConversationItemState = ConversationItemState.NONE,
    val loadingState: LoadingState = LoadingState.IDLE,
    val colorTheme: MessagingTheme = MessagingTheme.DEFAULT,
    val connectionStatus: ConnectionStatus? = null,
    val error: Throwable? = null,
)

/** Whether the list loaded; FAILED_ENTRY_POINT is a failed first load. */
internal enum class ConversationsStatus { SUCCESS, FAILED_ENTRY_POINT }

/** The new conversation's progress: LOADING while it is created, LOADING_ERROR when that failed. */
internal enum class LoadingState { IDLE, LOADING, LOADING_ERROR }
