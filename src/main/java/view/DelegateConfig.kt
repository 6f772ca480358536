package view

import adapter.ItemDelegate
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.MessageContainer
import app.chat.MessageReceipt
import app.chat.MessagingTheme
import app.chat.TextMessageContainer
import app.conversation.model.Failed
import app.conversation.model.Message
import app.conversation.model.MessageStatus
import app.conversation.model.SourceType
import app.conversation.model.WebViewSize
import app.conversation.view.MessageViewHolder2
import app.style.Direction
import app.style.Position
import be.alvirel.mobileappclient.R

/**
 * The message log's message rows (a text message, or a message of another content in a general container): the
 * author's avatar beside the inbound ones, the message's parts in its bubble ([MessageParts]) and its receipt.
 * Its slots hold what the log hands on: [imageLoader] a postback button's click (action id, text),
 * [attachmentResolver] a link's or an image's click (URL), [attachmentSizeResolver] a file's click (URL),
 * [timeFormatter] a long press copying the text, [context] a click on a failed message (the row's item),
 * [webViewResolver] a web view button's click (URL, size, source).
 */
class DelegateConfig : ItemDelegate() {
    var imageLoader: Any? = null
    var attachmentResolver: Any? = null
    var attachmentSizeResolver: Any? = null
    var theme: MessagingTheme = MessagingTheme.DEFAULT
    var timeFormatter: Any? = null
    var context: Any? = null
    var webViewResolver: Any? = null

    override fun isForViewType(item: Any, items: List<*>): Boolean =
        item is TextMessageContainer || item is MessageContainer

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = MessageViewHolder2(
        LayoutInflater.from(parent.context).inflate(R.layout.zma_view_message_log_entry, parent, false),
        theme,
    )

    override fun onBindViewHolder(item: Any, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        holder as MessageViewHolder2
        when (item) {
            is TextMessageContainer ->
                bind(holder, item, item.direction, item.position, item.avatarUrl, item.status, item.message, item.receipt)
            is MessageContainer ->
                bind(holder, item, item.direction, item.position, item.avatarUrl, item.status, item.message, item.receipt)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bind(
        holder: MessageViewHolder2,
        item: Any,
        direction: Direction,
        position: Position,
        avatarUrl: String?,
        status: MessageStatus,
        message: Message,
        receipt: MessageReceipt?,
    ) {
        val parts = MessageParts(
            holder.messagingTheme,
            direction,
            onPostback = imageLoader as (String, String) -> Unit,
            onUri = attachmentResolver as (String) -> Unit,
            onFile = attachmentSizeResolver as (String) -> Unit,
            onCopyText = timeFormatter as (String) -> Unit,
            // a failed message is sent again by a click on it
            onClick = if (status is Failed) ({ (context as (Any) -> Unit)(item) }) else ({}),
            onWebView = webViewResolver as (String, WebViewSize, SourceType) -> Unit,
        )
        holder.bubbleLayout.removeAllViews()
        holder.bubbleLayout.gravity = if (direction == Direction.OUTBOUND) Gravity.END else Gravity.START
        parts.addParts(holder.bubbleLayout, message.content)
        MessageParts.bindAvatar(holder.avatarView, holder.messagingTheme, if (direction == Direction.INBOUND) avatarUrl else null)
        MessageParts.bindReceipt(holder.receiptView, holder.messagingTheme, receipt, status, direction, position)
        holder.textView.visibility = View.GONE
    }
}
