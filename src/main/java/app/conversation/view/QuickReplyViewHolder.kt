/*
 * Caches the quick-reply view from the inflated row and carries the spacing and padding values
 * supplied when the holder is created.
 */
package app.conversation.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import be.alvirel.mobileappclient.R
import zendesk.ui.android.conversation.quickreply.QuickReplyView

internal class QuickReplyViewHolder(
    view: View,
    val spacing: Int,
    val padding: Int
) : RecyclerView.ViewHolder(view) {
    val quickReplyView: QuickReplyView = view.findViewById(R.id.zd_md_quick_reply_view)
}
