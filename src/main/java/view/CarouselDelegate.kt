package view

import adapter.ItemDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.CarouselContainer
import app.chat.MessagingTheme
import app.conversation.model.SourceType
import app.conversation.model.WebViewSize
import app.conversation.view.AvatarMessageViewHolder
import app.style.Direction
import be.alvirel.mobileappclient.R

/**
 * A carousel message's row: its cards side by side, each with its image, title and buttons; [carouselResolver] is
 * told a postback button's click (action id, text), [attachmentResolver] a link's click (its URL),
 * [webViewResolver] a web view button's click (URL, size, source). [imageLoader]
 * is the message rows' postback callback, which the cards' buttons don't use.
 */
class CarouselDelegate : ItemDelegate() {
    var imageLoader: Any? = null
    var attachmentResolver: Any? = null
    var carouselResolver: Any? = null
    var webViewResolver: Any? = null
    var theme: MessagingTheme = MessagingTheme.DEFAULT

    override fun isForViewType(item: Any, items: List<*>): Boolean = item is CarouselContainer

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = AvatarMessageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.zd_message_receipt_view, parent, false),
        theme,
    )

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(item: Any, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        item as CarouselContainer
        holder as AvatarMessageViewHolder
        val parts = MessageParts(holder.messagingTheme, item.direction, carouselResolver as (String, String) -> Unit,
            attachmentResolver as (String) -> Unit, {}, {}, {},
            webViewResolver as (String, WebViewSize, SourceType) -> Unit)
        holder.messageTextView.text = item.label
        holder.messageTextView.visibility = if (item.label.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.bubbleLayout.removeAllViews()
        parts.addParts(holder.bubbleLayout, item.message.content)
        MessageParts.bindAvatar(holder.avatarView, holder.messagingTheme, if (item.direction == Direction.INBOUND) item.avatarUrl else null)
        MessageParts.bindReceipt(holder.receiptView, holder.messagingTheme, item.receipt, item.status, item.direction, item.position)
    }
}
