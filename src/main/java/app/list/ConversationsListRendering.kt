package app.list

import app.chat.MessagingTheme
import app.entries.ChannelInfo
import app.entries.ConversationHeaderItem
import app.entries.ConversationItem
import app.entries.ConversationItemState
import app.listbuilder.ListRenderingBuilder

/** What the conversations list shows (its [state]) and whom it tells of a tapped row, a tapped retry and its end reached. */
internal class ConversationsListRendering(builder: ListRenderingBuilder = ListRenderingBuilder(2)) {
    val onListItemClick: (ConversationItem) -> Unit = builder.onListItemClick
    val onRetryItemClick: (ConversationHeaderItem) -> Unit = builder.onRetryItemClick
    val onActionClick: () -> Unit = builder.onActionClick
    val onLastItemScrolled: () -> Unit = builder.onLastItemScrolled
    val state: ConversationsListViewState = builder.state
}

/** The conversations list's rows, its next page's status and the theme it is drawn in. */
internal data class ConversationsListViewState(
    val conversations: List<ChannelInfo> = emptyList(),
    val loadMoreStatus: ConversationItemState = ConversationItemState.NONE,
    val messagingTheme: MessagingTheme = MessagingTheme.DEFAULT,
)
