/*
 * Tells the list differ which chat rows are the same item and whether a row needs redrawing.
 * Identity is plain equality, while content is judged per row type, mostly by the message's
 * localId. Text and image rows also compare their first POSTBACK action, which extractPostbacks
 * returns as a PostbackDiffData that the callers destructure.
 */
package app.chat2

import androidx.recyclerview.widget.DiffUtil
import app.chat.CarouselContainer
import app.chat.ChatItem
import app.chat.ErrorItem
import app.chat.FileMessageContainer
import app.chat.FormMessageContainer
import app.chat.ImageMessageContainer
import app.chat.LoadMore
import app.chat.MessageContainer
import app.chat.MessagesDivider
import app.chat.QuickReply
import app.chat.TextMessageContainer
import app.conversation.model.ActionType
import app.conversation.model.ContentType
import app.conversation.model.ImageMessage
import app.conversation.model.MessageAction
import app.conversation.model.MessageContent
import app.conversation.model.PostbackAction
import app.conversation.model.TextMessage

class MessageDiffCallback : DiffUtil.ItemCallback<ChatItem>() {

    /**
     * DiffUtil asks areContentsTheSame only about pairs that pass this equality check.
     */
    override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        // A branch matches only when both items are the same row type; mixed pairs and unlisted
        // types fall through to false.
        when {
            oldItem is LoadMore && newItem is LoadMore -> return oldItem.id == newItem.id
            oldItem is MessagesDivider && newItem is MessagesDivider -> return oldItem.text == newItem.text
            // If either content is not TEXT, this branch ends without returning, so the pair
            // counts as changed even when the localIds are equal.
            oldItem is TextMessageContainer && newItem is TextMessageContainer ->
                if (oldItem.message.content.type == ContentType.TEXT && newItem.message.content.type == ContentType.TEXT) {
                    val (oldHasPostback, newHasPostback, oldPostback, newPostback) = extractPostbacks(
                        oldItem.message.content,
                        newItem.message.content,
                        isTextMessage = true
                    )
                    // Postbacks are compared only when both sides carry one, so a postback on just
                    // one side still counts as unchanged if the localIds match. Example: same
                    // localId, old postback P, new postback P2 with P != P2, gives false.
                    return when {
                        oldHasPostback && newHasPostback -> oldItem.message.localId == newItem.message.localId && newPostback == oldPostback
                        else -> oldItem.message.localId == newItem.message.localId
                    }
                }
            // Same rule as the text branch, applied to IMAGE content.
            oldItem is ImageMessageContainer && newItem is ImageMessageContainer ->
                if (oldItem.message.content.type == ContentType.IMAGE && newItem.message.content.type == ContentType.IMAGE) {
                    val (oldHasPostback, newHasPostback, oldPostback, newPostback) = extractPostbacks(
                        oldItem.message.content,
                        newItem.message.content,
                        isTextMessage = false
                    )
                    return when {
                        oldHasPostback && newHasPostback -> oldItem.message.localId == newItem.message.localId && newPostback == oldPostback
                        else -> oldItem.message.localId == newItem.message.localId
                    }
                }
            // Here localId alone decides, so a content change under the same id is not reported.
            oldItem is MessageContainer && newItem is MessageContainer -> return oldItem.message.localId == newItem.message.localId
            oldItem is CarouselContainer && newItem is CarouselContainer -> return oldItem.message.localId == newItem.message.localId
            oldItem is FileMessageContainer && newItem is FileMessageContainer -> return oldItem.message.localId == newItem.message.localId
            oldItem is FormMessageContainer && newItem is FormMessageContainer -> return oldItem.message.localId == newItem.message.localId
            oldItem is QuickReply && newItem is QuickReply -> return oldItem.replies == newItem.replies
            oldItem is ErrorItem && newItem is ErrorItem -> return oldItem.avatarUrl == newItem.avatarUrl
        }
        return false
    }

    /**
     * Returns the old flag, new flag, old action and new action in that order, matching the
     * destructuring in areContentsTheSame. A null actions list or no POSTBACK action gives a null
     * action and a false flag.
     */
    private fun extractPostbacks(
        oldMessageContent: MessageContent,
        newMessageContent: MessageContent,
        isTextMessage: Boolean
    ): PostbackDiffData {
        // The cast follows isTextMessage, so content of the other class would throw; the callers
        // check ContentType before calling.
        fun actionsOf(content: MessageContent): List<MessageAction>? =
            if (isTextMessage) (content as TextMessage).actions else (content as ImageMessage).actions

        // The first action of postback type is expected to be a PostbackAction.
        fun findPostback(actions: List<MessageAction>?): PostbackAction? =
            actions?.firstOrNull { it.type == ActionType.POSTBACK } as PostbackAction?

        val newPostback = findPostback(actionsOf(newMessageContent))
        val oldPostback = findPostback(actionsOf(oldMessageContent))

        return PostbackDiffData(
            oldPostback != null,
            newPostback != null,
            oldPostback,
            newPostback
        )
    }
}
