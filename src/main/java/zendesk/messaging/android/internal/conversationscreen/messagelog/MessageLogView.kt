package zendesk.messaging.android.internal.conversationscreen.messagelog

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatItem
import app.chat2.MessageListAdapter
import app.messaging.state.MessageLogRendering
import be.alvirel.mobileappclient.R

/**
 * The conversation screen's message log: its rendering's entries in a list (oldest at the top), each row bound by
 * the message list adapter, which the rendering's callbacks are handed on to. New entries scroll the log to the
 * latest when it showed the latest before; scrolling up to its top asks for older messages.
 */
class MessageLogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    internal var rendering = MessageLogRendering()
        private set
    val recyclerView: RecyclerView
    val layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
    private val adapter = MessageListAdapter()

    init {
        inflate(context, R.layout.zma_view_message_log, this)
        recyclerView = findViewById(R.id.zma_message_list_recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) rendering.onLoadMoreMessages(true)
            }
        })
    }

    internal fun render(update: (MessageLogRendering) -> MessageLogRendering) {
        rendering = update(rendering)
        adapter.handOn(rendering)
        val showedLatest = adapter.itemCount == 0 || layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1
        @Suppress("UNCHECKED_CAST")
        val entries = rendering.state.messageLogEntryList as List<ChatItem>
        adapter.submitList(entries) {
            if (showedLatest && entries.isNotEmpty()) recyclerView.scrollToPosition(entries.size - 1)
        }
    }
}
