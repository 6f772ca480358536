package zendesk.messaging.android.internal.conversationscreen.messagelog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatItem
import app.chat2.MessageListAdapter
import app.messaging.state.MessageLogRendering
import app.messaging.state.MessageLogStateTransform
import app.unread.UnreadMessagesRendering
import app.unread.UnreadMessagesRenderingBuilder
import be.alvirel.mobileappclient.R

/**
 * The conversation screen's message log: its rendering's entries in a list (oldest at the top), each row bound by
 * the message list adapter, which the rendering's callbacks are handed on to. New entries scroll the log to the
 * latest when it showed the latest before, else its unread-messages button tells of new messages; scrolled up from
 * the latest, the button offers the way back ("see latest"); scrolling up to its top asks for older messages.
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
    private val unreadMessagesView: UnreadMessagesView

    init {
        inflate(context, R.layout.zma_view_message_log, this)
        recyclerView = findViewById(R.id.zma_message_list_recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        unreadMessagesView = findViewById(R.id.zma_unread_messages_button)
        unreadMessagesView.render { UnreadMessagesRendering(UnreadMessagesRenderingBuilder(it.state) { seeLatest() }) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) rendering.onLoadMoreMessages(true)
                if (showsLatest()) {
                    unreadMessagesView.visibility = View.GONE
                } else if (dy < 0 && unreadMessagesView.visibility == View.GONE) {
                    showUnreadMessages(1)
                }
            }
        })
    }

    private fun showsLatest() = layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1

    /** The unread-messages button as [MessageLogStateTransform]'s case [case] sets it (0 new messages, 1 see latest). */
    private fun showUnreadMessages(case: Int) {
        unreadMessagesView.render(MessageLogStateTransform(this, case))
        unreadMessagesView.visibility = View.VISIBLE
    }

    private fun seeLatest() {
        if (adapter.itemCount > 0) recyclerView.scrollToPosition(adapter.itemCount - 1)
        unreadMessagesView.visibility = View.GONE
        rendering.onSeeLatestClicked()
    }

    internal fun render(update: (MessageLogRendering) -> MessageLogRendering) {
        rendering = update(rendering)
        adapter.handOn(rendering)
        val previousLatest = adapter.currentList.lastOrNull()
        val showedLatest = adapter.itemCount == 0 || showsLatest()
        @Suppress("UNCHECKED_CAST")
        val entries = rendering.state.messageLogEntryList as List<ChatItem>
        adapter.submitList(entries) {
            if (showedLatest && entries.isNotEmpty()) recyclerView.scrollToPosition(entries.size - 1)
            else if (entries.lastOrNull() != previousLatest) showUnreadMessages(0)
        }
    }
}
