/*
 * Caches the divider view and keeps the context and messaging theme that ConversationDelegate
 * reads when choosing a divider's colours and text appearance.
 */
package app.conversation.view

import android.content.Context
import android.view.View
import app.chat.MessagingTheme
import androidx.recyclerview.widget.RecyclerView
import be.alvirel.mobileappclient.R
import zendesk.ui.android.conversation.messagesdivider.MessagesDividerView

internal class MessagesDividerViewHolder(
    view: View,
    val context: Context,
    val messagingTheme: MessagingTheme
) : RecyclerView.ViewHolder(view) {
    val dividerView: MessagesDividerView = view.findViewById(R.id.zd_md_messages_divider_view)
}
