/*
 * Caches the message text, avatar, bubble layout and receipt view of one message row for a
 * RecyclerView adapter, reading all four ids from the layout once in the init block and keeping
 * the messaging theme with the holder for use when binding.
 */
package app.conversation.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.MessagingTheme
import androidx.recyclerview.widget.RecyclerView
import be.alvirel.mobileappclient.R
import zendesk.ui.android.conversation.avatar.AvatarImageView
import zendesk.ui.android.conversation.receipt.MessageReceiptView

class ReceiptMessageViewHolder(
    view: View,
    val messagingTheme: MessagingTheme
) : RecyclerView.ViewHolder(view) {
    val messageTextView: TextView
    val avatarView: AvatarImageView
    val bubbleLayout: LinearLayout
    val receiptView: MessageReceiptView

    init {
        messageTextView = view.findViewById(R.id.message_text)
        avatarView = view.findViewById(R.id.avatar)
        bubbleLayout = view.findViewById(R.id.bubbleLayout)
        receiptView = view.findViewById(R.id.messageReceiptView)
    }
}
