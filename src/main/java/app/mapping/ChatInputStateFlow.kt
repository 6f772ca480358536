package app.mapping

import app.chat.AgentInfo
import app.chat.CarouselContainer
import app.chat.FileMessageContainer
import app.chat.ImageMessageContainer
import app.chat.QuickReply
import app.chat.ChatItem
import app.chat.DividerType
import app.chat.FormMessageContainer
import app.chat.LoadMore
import app.chat.LoadStatus
import app.chat.MessageContainer
import app.chat.MessageSize
import app.chat.MessagesDivider
import app.chat.TextMessageContainer
import app.conversation.model.ActivityData
import app.conversation.model.Carousel
import app.conversation.model.File2
import app.conversation.model.ImageMessage
import app.conversation.model.ReplyMessage
import app.conversation.model.Conversation
import app.conversation.model.FormContent
import app.conversation.model.TextMessage
import app.style.Direction
import app.style.Position
import app.style.Shape
import chat.events.ActivityEventReceived
import chat.events.ConversationKit
import chat.events.EventListener
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The conversation screen's message log: [map] turns a conversation into the log's items (the load-more item,
 * each message in its container, the user's own outbound, the new-messages divider before the first message
 * after the divider date, and the quick replies the last message offers); [typingUsers] are the users the kit's
 * activity events say are typing.
 */
class ChatInputStateFlow(conversationKit: ConversationKit? = null) {
    private val typing = MutableStateFlow<List<AgentInfo>>(emptyList())
    val typingUsers: StateFlow<List<AgentInfo>> = typing

    init {
        conversationKit?.addEventListener(EventListener { event ->
            if (event is ActivityEventReceived) {
                val activity = event.activityEvent
                val user = AgentInfo(activity.userId ?: "", activity.userName ?: "", activity.userAvatarUrl)
                typing.value = if (activity.activityData == ActivityData.TYPING_START) (typing.value - user) + user else typing.value - user
            }
        })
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
        for (message in conversation.messages) {
            val outbound = message.author.id == currentUserId
            if (dividerDate != null && !dividerShown && !outbound && message.getDate().after(dividerDate)) {
                items += MessagesDivider("new-messages", null, DividerType.NEW_MESSAGES)
                dividerShown = true
            }
            val direction = if (outbound) Direction.OUTBOUND else Direction.INBOUND
            val label = if (outbound) null else message.author.name
            val avatar = if (outbound) null else message.author.avatarUrl
            items += when (message.content) {
                is TextMessage -> TextMessageContainer(message.id, label, avatar, direction, Position.STANDALONE,
                    Shape.STANDALONE, MessageSize.NORMAL, message.status, message, null)
                is FormContent -> FormMessageContainer(message.id, label, avatar, direction, Position.STANDALONE,
                    Shape.STANDALONE, message.status, message, null)
                is ImageMessage -> ImageMessageContainer(message.id, label, avatar, direction, Position.STANDALONE,
                    Shape.STANDALONE, message.status, message, null, null)
                is File2 -> FileMessageContainer(message.id, label, avatar, direction, Position.STANDALONE,
                    Shape.STANDALONE, message.status, message, null)
                is Carousel -> CarouselContainer(message.id, label, avatar, direction, Position.STANDALONE,
                    Shape.STANDALONE, message.status, message, null)
                else -> MessageContainer(message.id, label, avatar, direction, Position.STANDALONE, Shape.STANDALONE,
                    MessageSize.NORMAL, message.status, message, null)
            }
        }
        // the last message's reply actions are offered as quick replies under it
        val last = conversation.messages.lastOrNull()
        val replies = (last?.content as? TextMessage)?.actions.orEmpty().filterIsInstance<ReplyMessage>()
        if (replies.isNotEmpty()) items += QuickReply(last!!.id, ArrayList<Any>(replies))
        return items
    }
}
