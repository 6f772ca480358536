/*
 * A RecyclerView whose private adapter shows the ChannelInfo items of the latest
 * ConversationsListRendering. ConversationItem rows use the item layout and every other item uses
 * the load-more layout. render applies the update to the previous rendering, sets the background
 * from the theme, and replaces the whole item list. Row click listeners and the scroll listener
 * read the `rendering` field when they fire, so they reach the callbacks of the most recent
 * render.
 */
package zendesk.messaging.android.internal.conversationslistscreen.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.entries.ChannelInfo
import app.entries.ConversationHeaderItem
import app.entries.ConversationItem
import app.entries.ConversationItemState
import app.list.ConversationsListRendering
import be.alvirel.mobileappclient.R

/**
 * The conversations list: a row for each conversation (its last message), then the load-more entry (its text, a
 * spinner while the page loads, its retry text when the page failed). It tells its rendering of a tapped row, a
 * tapped failed entry and its end scrolled into view.
 */
internal class ConversationsListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private var rendering = ConversationsListRendering()
    private val rows = Rows()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = rows
        // onLastItemScrolled fires on every scroll event that leaves the last position visible,
        // not just once; with 5 items, each scroll ending with position 4 in view calls it again.
        // The NO_POSITION check matters for an empty list: findLastVisibleItemPosition gives -1
        // and itemCount - 1 is also -1, so without the check the callback would fire.
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (last != NO_POSITION && last == rows.itemCount - 1) rendering.onLastItemScrolled()
            }
        })
    }

    fun render(renderingUpdate: (ConversationsListRendering) -> ConversationsListRendering) {
        rendering = renderingUpdate(rendering)
        setBackgroundColor(rendering.state.messagingTheme.backgroundColor)
        rows.show(rendering.state.conversations)
    }

    private inner class Rows : Adapter<ViewHolder>() {
        private var items: List<ChannelInfo> = emptyList()

        /**
         * notifyDataSetChanged rebinds every row on each render, with no diffing between the old
         * and new lists.
         */
        fun show(list: List<ChannelInfo>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * The view types are 0 for a ConversationItem and 1 for everything else;
         * onCreateViewHolder maps them to the item and load-more layouts.
         */
        override fun getItemViewType(position: Int) = if (items[position] is ConversationItem) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layout = if (viewType == 0) R.layout.zma_view_conversations_list_item else R.layout.zma_view_conversations_list_load_more
            return object : ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (val item = items[position]) {
                is ConversationItem -> {
                    val lastMessage = holder.itemView.findViewById<TextView>(R.id.zma_conversations_list_item_last_message)
                    lastMessage.text = item.lastMessage
                    lastMessage.setTextColor(item.lastMessageColor)
                    // The listener captures the item of this bind, and rebinding a recycled holder
                    // replaces it, so a row reports the item it currently shows.
                    holder.itemView.setOnClickListener { rendering.onListItemClick(item) }
                }
                is ConversationHeaderItem -> {
                    val text = holder.itemView.findViewById<TextView>(R.id.zma_conversations_list_load_more_text)
                    val progress = holder.itemView.findViewById<ProgressBar>(R.id.zma_conversations_list_load_more_progress)
                    // A FAILED entry shows the retry string instead of its own text, and it is the
                    // only status that takes taps. Setting the listener to null otherwise clears
                    // one left from an earlier bind of a recycled holder. The spinner shows only
                    // while LOADING.
                    val failed = item.status == ConversationItemState.FAILED
                    text.text = if (failed) context.getString(R.string.zma_conversations_list_load_more_retry) else item.text
                    text.setTextColor(item.fontColor)
                    holder.itemView.setBackgroundColor(item.backgroundColor)
                    progress.visibility = if (item.status == ConversationItemState.LOADING) View.VISIBLE else View.GONE
                    holder.itemView.setOnClickListener(if (failed) View.OnClickListener { rendering.onRetryItemClick(item) } else null)
                }
            }
        }
    }
}
