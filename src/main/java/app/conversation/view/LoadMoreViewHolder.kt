/*
 * Caches the load-more view from the inflated row and keeps the retry callback that
 * ConversationDelegate puts into each load-more rendering.
 */
package app.conversation.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import be.alvirel.mobileappclient.R
import zendesk.ui.android.common.loadmore.LoadMoreView

internal class LoadMoreViewHolder(view: View, val onLoadMore: () -> Unit, context: Context) : RecyclerView.ViewHolder(view) {
    val loadMoreView: LoadMoreView = view.findViewById(R.id.zd_loadmore_view)
}
