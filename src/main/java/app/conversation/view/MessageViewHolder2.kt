/*
 * Looks up the text, avatar, bubble container and receipt views once when the holder is built and
 * keeps the messaging theme beside them; TextCellRenderer and TextCellStateFactory take an
 * instance as a constructor argument.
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

internal class MessageViewHolder2(view: View, val messagingTheme: MessagingTheme) : RecyclerView.ViewHolder(view) {
    val textView: TextView = view.findViewById(R.id.zd_mc_min_margin_helper)
    val avatarView: AvatarImageView = view.findViewById(R.id.zd_mc_avatar_view)
    val bubbleLayout: LinearLayout = view.findViewById(R.id.zd_mc_message_container)
    val receiptView: MessageReceiptView = view.findViewById(R.id.zd_mc_receipt_view)
}
