package app.mapping

import app.chat.AgentInfo
import app.chat.CarouselContainer
import app.chat.FileMessageContainer
import app.chat.ImageMessageContainer
import app.chat.QuickReply
import app.chat.ChatItem
import app.chat.DividerType
import app.chat.ErrorItem
import app.chat.FormMessageContainer
import app.chat.LoadMore
import app.chat.LoadStatus
import app.chat.MessageContainer
import app.chat.MessageSize
import app.chat.MessageStatusLabel
import app.chat.MessagesDivider
import app.chat.TextMessageContainer
import android.content.Context
import android.text.format.DateFormat
import app.conversation.model.ActivityData
import app.conversation.model.Carousel
import app.conversation.model.File2
import app.conversation.model.ImageMessage
import app.conversation.model.ReplyMessage
import app.conversation.model.Conversation
import app.conversation.model.FormContent
import app.conversation.model.TextMessage
import app.locale.LocaleProvider
import app.style.Direction
import app.style.Position
import app.style.Shape
import chat.events.ActivityEventReceived
import chat.events.ConversationKit
import chat.events.EventListener
import display.MessageDateFormatter
import host.AppContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import prefs.DisplayPreferences
import time.TimestampFormatter

/**
 * The conversation screen's message log: [map] turns a conversation into the log's items (the load-more item,
 * a date divider before each day's first message, each message in its container with its receipt, the user's own
 * outbound, the new-messages divider before the first message after the divider date, the quick replies the last
 * message offers, and the typing row while someone else types); [typingUsers] are the users the kit's activity
 * events say are typing. Labels and dates come from [context]'s resources, locale and clock setting.
 */
class ChatInputStateFlow(private val conversationKit: ConversationKit?, context: Context) : AutoCloseable {
    private val typing = MutableStateFlow<List<AgentInfo>>(emptyList())
    val typingUsers: StateFlow<List<AgentInfo>> = typing
    private val is24Hour = DateFormat.is24HourFormat(context)
    private val receipts = MessageStatusLabel(AppContext(context), DisplayPreferences(is24Hour, LocaleProvider(context))) { Date() }
    private val dates = MessageDateFormatter(context, LocaleProvider(context),
        TimestampFormatter(context, LocaleProvider(context), is24Hour), is24Hour)

    private val typingListener = EventListener { event ->
        if (event is ActivityEventReceived) {
            val activity = event.activityEvent
            val user = AgentInfo(activity.userId ?: "", activity.userName ?: "", activity.userAvatarUrl)
            typing.value = if (activity.activityData == ActivityData.TYPING_START) (typing.value - user) + user else typing.value - user
        }
    }

    init {
        conversationKit?.addEventListener(typingListener)
    }

    /** Stops following the kit's typing events, once the screen that maps with it is gone. */
    override fun close() {
        conversationKit?.removeEventListener(typingListener)
    }

    fun map(
        conversation: Conversation,
        dividerDate: Date?,
        entryStates: Map<String, Any>,
        loadMoreStatus: LoadStatus,
        currentUserId: String,
    ): List<ChatItem> {
        val items = mutableListOf<ChatItem>()
        if (loadMoreStatus != LoadStatus.NONE) items += LoadMore(loadMoreStatus)
        var dividerShown = false
        var previousDay: String? = null
        for (message in conversation.messages) {
            val outbound = message.author.id == currentUserId
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(message.getDate())
            if (day != previousDay) {
                items += MessagesDivider("date-$day", dates.format(message.getDate()), DividerType.TIMESTAMP)
                previousDay = day
            }
            if (dividerDate != null && !dividerShown && !outbound && message.getDate().after(dividerDate)) {
                items += MessagesDivider("new-messages", null, DividerType.NEW_MESSAGES)
                dividerShown = true
            }
            val direction = if (outbound) Direction.OUTBOUND else Direction.INBOUND
            val label = if (outbound) null else message.author.name
            val avatar = if (outbound) null else message.author.avatarUrl
            val receipt = receipts.buildStatusMessage(message, direction)
            items += when (message.content) {
                is TextMessage -> TextMessageContainer(message.id, label, avatar, direction, Position.STANDALONE,
                    Shape.STANDALONE, MessageSize.NORMAL, message.status, message, receipt)
                is FormContent -> FormMessageContainer(message.id, label, avatar, direction, Position.STANDALONE,
                    Shape.STANDALONE, message.status, message, receipt)
                is ImageMessage -> ImageMessageContainer(message.id, label, avatar, direction, Position.STANDALONE,
                    Shape.STANDALONE, message.status, message, receipt, null)
                is File2 -> FileMessageContainer(message.id, label, avatar, direction, Position.STANDALONE,
                    Shape.STANDALONE, message.status, message, receipt)
                is Carousel -> CarouselContainer(message.id, label, avatar, direction, Position.STANDALONE,
                    Shape.STANDALONE, message.status, message, receipt)
                else -> MessageContainer(message.id, label, avatar, direction, Position.STANDALONE, Shape.STANDALONE,
                    MessageSize.NORMAL, message.status, message, receipt)
            }
        }
        // the last message's reply actions are offered as quick replies under it
        val last = conversation.messages.lastOrNull()
        val replies = (last?.content as? TextMessage)?.actions.orEmpty().filterIsInstance<ReplyMessage>()
        if (replies.isNotEmpty()) items += QuickReply(last!!.id, ArrayList<Any>(replies))
        // one typing row for whoever else started typing last (the row's avatar is theirs)
        typing.value.lastOrNull { it.id != currentUserId }?.let { items += ErrorItem(it.avatarUrl.orEmpty()) }
        return items
    }
}
