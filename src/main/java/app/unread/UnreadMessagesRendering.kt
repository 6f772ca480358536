package app.unread

import androidx.annotation.ColorInt

/** What the message log's unread-messages button says: new messages arrived below, or the way back to the latest. */
enum class UnreadMessagesStatus { NEW_MESSAGES, SEE_LATEST }

/** The unread-messages button's status, whether it is enabled, and its colours. */
data class UnreadMessagesState(
    val status: UnreadMessagesStatus = UnreadMessagesStatus.SEE_LATEST,
    val isEnabled: Boolean = false,
    @ColorInt val textColor: Int = 0,
    @ColorInt val iconColor: Int = 0,
    @ColorInt val iconBackgroundColor: Int = 0,
)

/** Builds an [UnreadMessagesRendering]. */
class UnreadMessagesRenderingBuilder(var state: UnreadMessagesState, var onClicked: () -> Unit)

/** The unread-messages button's state and whom its click tells. */
class UnreadMessagesRendering(builder: UnreadMessagesRenderingBuilder = UnreadMessagesRenderingBuilder(UnreadMessagesState()) {}) {
    val state = builder.state
    val onClicked = builder.onClicked

    fun toBuilder() = UnreadMessagesRenderingBuilder(state, onClicked)
}
