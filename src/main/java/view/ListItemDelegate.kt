/*
 * Serves the message log as one of two delegates, chosen by kind: 0 binds quick-reply items and
 * any other kind binds image-message rows. The log puts callbacks in the untyped slots, and for
 * kind 0 a map of picked replies. Each bind casts them to the types it needs, so a slot still null
 * fails at the cast. Image rows build their cells with MessageParts and bind the avatar and
 * receipt through its companion functions.
 */
package view

import adapter.ItemDelegate
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ImageMessageContainer
import app.chat.MessagingTheme
import app.chat.QuickReply
import app.conversation.model.Failed
import app.conversation.model.ReplyMessage
import app.conversation.model.SourceType
import app.conversation.model.WebViewSize
import app.conversation.view.MessageViewHolder
import app.conversation.view.QuickReplyViewHolder
import app.style.Direction
import be.alvirel.mobileappclient.R
import zendesk.ui.android.conversation.quickreply.QuickReplyOption
import zendesk.ui.android.conversation.quickreply.QuickReplyRendering

/**
 * Kind 0: the quick replies offered under the last message; a click picks one ([context] is told the reply), and
 * the picked quick reply ([attachmentSizeResolver], quick reply id → reply id) is offered no more.
 * Kind 1: an image message's row; [attachmentResolver] is told a click on the image (its URL), [imageLoader] a
 * postback button's click (action id, text), [context] a click on the failed message (the row's item),
 * [webViewResolver] a web view button's click (URL, size, source).
 */
class ListItemDelegate(val kind: Int) : ItemDelegate() {
    var context: Any? = null
    var imageLoader: Any? = null
    var attachmentResolver: Any? = null
    var attachmentSizeResolver: Any? = null
    var webViewResolver: Any? = null
    var theme: MessagingTheme = MessagingTheme.DEFAULT

    override fun isForViewType(item: Any, items: List<*>): Boolean =
        if (kind == 0) item is QuickReply else item is ImageMessageContainer

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (kind == 0) {
            // One spacing dimension is passed as both spacing arguments of the quick-reply holder.
            val spacing = parent.resources.getDimensionPixelSize(R.dimen.zuia_quick_reply_spacing)
            QuickReplyViewHolder(inflater.inflate(R.layout.zma_view_quick_reply_entry, parent, false), spacing, spacing)
        } else {
            MessageViewHolder(inflater.inflate(R.layout.zma_view_message_parts_entry, parent, false), theme)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(item: Any, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        if (kind == 0) {
            item as QuickReply
            holder as QuickReplyViewHolder
            // The map is held by the log, not the holder, and maps quick reply id to picked reply
            // id. So a rebound or recycled holder still knows that the set was answered.
            val picked = attachmentSizeResolver as MutableMap<Any?, Any?>
            // An answered set binds with no options. Otherwise only ReplyMessage entries become
            // options, and replies of any other kind are dropped.
            val replies = if (picked.containsKey(item.id)) emptyList() else item.replies.filterIsInstance<ReplyMessage>()
            holder.quickReplyView.render {
                QuickReplyRendering(replies.map { QuickReplyOption(it.id, it.text) }, theme.actionColor,
                    theme.onActionColor, holder.spacing) { option ->
                    val reply = item.replies.first { (it as? ReplyMessage)?.id == option.id }
                    // The lookup just above always finds a match, because every option came from
                    // this set's ReplyMessage entries. The pick is recorded and the view emptied
                    // before the callback runs. So the options vanish at once, and any rebind the
                    // callback causes already finds the set answered.
                    picked[item.id] = option.id
                    holder.quickReplyView.render { QuickReplyRendering() }
                    (context as (Any) -> Unit)(reply)
                }
            }
            return
        }
        item as ImageMessageContainer
        holder as MessageViewHolder
        // Only a failed message reacts: it hands the row's item to the context callback. The same
        // handler serves the text cell and, further down, the whole container.
        val onClick: () -> Unit = if (item.status is Failed) ({ (context as (Any) -> Unit)(item) }) else ({})
        val parts = MessageParts(
            holder.messagingTheme, item.direction, imageLoader as (String, String) -> Unit,
            attachmentResolver as (String) -> Unit, {}, {}, onClick,
            webViewResolver as (String, WebViewSize, SourceType) -> Unit,
        )
        holder.nameView.text = item.label
        holder.nameView.visibility = if (item.label.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.containerView.removeAllViews()
        holder.containerView.gravity = if (item.direction == Direction.OUTBOUND) Gravity.END else Gravity.START
        parts.addParts(holder.containerView, item.message.content)
        holder.containerView.setOnClickListener { onClick() }
        MessageParts.bindAvatar(holder.avatarView, holder.messagingTheme, if (item.direction == Direction.INBOUND) item.avatarUrl else null)
        MessageParts.bindReceipt(holder.receiptView, holder.messagingTheme, item.receipt, item.status, item.direction, item.position)
    }
}
