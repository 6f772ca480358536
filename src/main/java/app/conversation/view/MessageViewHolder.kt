/*
 * Holds a message row's view together with its MessagingTheme. The author name, avatar, parts
 * container and receipt views are looked up once, when the holder is built, so binding code can
 * reuse them.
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

internal class MessageViewHolder(
    view: View,
    val messagingTheme: MessagingTheme,
) : RecyclerView.ViewHolder(
        view,
    ) {
    /**
     * The four lookups run in the constructor, and the fields are non-null, so a layout without
     * one of these ids makes construction throw.
     */
    val nameView: TextView = view.findViewById(R.id.messageAuthorView)
    val avatarView: AvatarImageView = view.findViewById(R.id.avatarView)
    val containerView: LinearLayout = view.findViewById(R.id.messagePartsContainer)
    val receiptView: MessageReceiptView = view.findViewById(R.id.receiptInfoView)
}
