package app.messaging.state

import app.chat.MessagingTheme
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogView
import app.unread.UnreadMessagesRendering
import app.unread.UnreadMessagesState
import app.unread.UnreadMessagesStatus

class MessageLogStateTransform(private val view: MessageLogView, private val caseIndex: Int) :
    (UnreadMessagesRendering) -> UnreadMessagesRendering {
    override fun invoke(rendering: UnreadMessagesRendering): UnreadMessagesRendering {
        when (caseIndex) {
            0 -> {
                val builder = rendering.toBuilder()
                val state = builder.state as UnreadMessagesState
                val message: MessagingTheme = view.rendering.state.messagingTheme
                builder.state = state.copy(
                    status = UnreadMessagesStatus.NEW_MESSAGES,
                    isEnabled = false,
                    textColor = message.onElevatedColor,
                    iconColor = message.onElevatedColor,
                    iconBackgroundColor = message.elevatedColor
                )
                return UnreadMessagesRendering(builder)
            }
            1 -> {
                val builder = rendering.toBuilder()
                val state = builder.state as UnreadMessagesState
                val message: MessagingTheme = view.rendering.state.messagingTheme
                builder.state = state.copy(
                    status = UnreadMessagesStatus.SEE_LATEST,
                    isEnabled = false,
                    textColor = message.onElevatedColor,
                    iconColor = message.onElevatedColor,
                    iconBackgroundColor = message.elevatedColor
                )
                return UnreadMessagesRendering(builder)
            }
            2 -> {
                val builder = rendering.toBuilder()
                val state = builder.state as UnreadMessagesState
                val message: MessagingTheme = view.rendering.state.messagingTheme
                builder.state = state.copy(
                    status = UnreadMessagesStatus.NEW_MESSAGES,
                    isEnabled = false,
                    textColor = message.onElevatedColor,
                    iconColor = message.onElevatedColor,
                    iconBackgroundColor = message.elevatedColor
                )
                return UnreadMessagesRendering(builder)
            }
            3 -> {
                val builder = rendering.toBuilder()
                val state = builder.state as UnreadMessagesState
                val message: MessagingTheme = view.rendering.state.messagingTheme
                builder.state = state.copy(
                    status = UnreadMessagesStatus.SEE_LATEST,
                    isEnabled = false,
                    textColor = message.onElevatedColor,
                    iconColor = message.onElevatedColor,
                    iconBackgroundColor = message.elevatedColor
                )
                return UnreadMessagesRendering(builder)
            }
            else -> {
                val builder = rendering.toBuilder()
                val state = builder.state as UnreadMessagesState
                val message: MessagingTheme = view.rendering.state.messagingTheme
                builder.state = state.copy(
                    status = UnreadMessagesStatus.NEW_MESSAGES,
                    isEnabled = false,
                    textColor = message.onElevatedColor,
                    iconColor = message.onElevatedColor,
                    iconBackgroundColor = message.elevatedColor
                )
                return UnreadMessagesRendering(builder)
            }
        }
    }
}
