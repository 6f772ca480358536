package zendesk.messaging.android.internal.conversationslistscreen

import app.conversations.ConversationsState
import app.conversations.ConversationsStatus
import app.entries.ConversationHeaderItem
import app.entries.ConversationItem

/**
 * What the conversations list screen shows (the list screen's [state]) and whom it tells: the back button, the new
 * conversation button, the retry of what failed, the dismissal of a failed new conversation, a tapped row, a tapped
 * failed load-more entry and the list's end scrolled into view.
 */
internal data class ConversationsListScreenRendering(
    val state: ConversationsState = ConversationsState("", "", "", false, false, ConversationsStatus.SUCCESS),
    val onBackButtonClicked: () -> Unit = {},
    val onStartConversationClicked: () -> Unit = {},
    val onRetryClicked: () -> Unit = {},
    val onDismissClicked: () -> Unit = {},
    val onListItemClick: (ConversationItem) -> Unit = {},
    val onRetryItemClick: (ConversationHeaderItem) -> Unit = {},
    val onLastItemScrolled: () -> Unit = {},
)
