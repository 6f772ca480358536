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
                val state = builder.Y as UnreadMessagesState
                val message: MessagingTheme = view.N0.o.messagingTheme
                builder.Y = state.copy(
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
                val state = builder.Y as UnreadMessagesState
                val message: MessagingTheme = view.N0.o.messagingTheme
                builder.Y = state.copy(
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
                val state = builder.Y as UnreadMessagesState
                val message: MessagingTheme = view.N0.o.messagingTheme
                builder.Y = state.copy(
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
                val state = builder.Y as UnreadMessagesState
                val message: MessagingTheme = view.N0.o.messagingTheme
                builder.Y = state.copy(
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
                val state = builder.Y as UnreadMessagesState
                val message: MessagingTheme = view.N0.o.messagingTheme
                builder.Y = state.copy(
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
