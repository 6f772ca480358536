package app.conversation.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.ListItemDelegate
import app.chat.ErrorItem
import app.chat.LoadMore
import app.chat.MessagesDivider
import app.chat.MessagingTheme
import app.color.ThemeColors
import app.divider.DividerStyle
import app.render.RenderingUpdate
import app.typing.TypingCellRendering
import app.typing.TypingCellState
import app.typing.TypingCellView
import O4.k0_2
import com.microblink.blinkid.ux.camera.compose.c_2
import ui.article.ConversationLambda

/**
 * One delegate class serves three row kinds by viewType: 0 is the messages divider, 1 is the error
 * item, and any other value is load-more.
 */
internal class ConversationDelegate(val viewType: Int) : ListItemDelegate() {
    /**
     * Must be set before onCreateViewHolder runs. Types 0 and 1 need a MessagingTheme and other
     * types need a () -> Unit, or the cast throws ClassCastException.
     */
    var payload: Any? = null
    override fun isForViewType(item: Any, items: List<*>): Boolean = when (viewType) {
        0 -> item is MessagesDivider
        1 -> item is ErrorItem
        else -> item is LoadMore
    }

    /**
     * The casts assume the holder came from this delegate's onCreateViewHolder with the same
     * viewType. Any other pairing throws ClassCastException.
     */
    override fun onBindViewHolder(item: Any, holder: k0_2, payloads: List<*>) {
        when (viewType) {
            0 -> {
                item as MessagesDivider
                holder as MessagesDividerViewHolder
                val theme = holder.messagingTheme
                // The divider style depends on the divider type
                val style = when (item.type.ordinal) {
                    // Only the first two divider types are styled; any other ordinal throws
                    // NoWhenBranchMatchedException.
                    0 -> DividerStyle(theme.dividerColor, theme.dividerColor, 2131952322, 1)
                    1 -> DividerStyle(
                        holder.context.getColor(2131100854),
                        ThemeColors.withAlpha(theme.lineColor, 0.65F),
                        2131952324,
                        1
                    )

                    else -> throw NoWhenBranchMatchedException()
                }
                holder.dividerView.a(c_2(13, item, style))
            }

            1 -> {
                item as ErrorItem
                holder as ReceiptMessageViewHolder
                holder.receiptView.visibility = View.GONE
                holder.textView.visibility = View.GONE
                val container = holder.bubbleLayout
                // Recycled holders keep the previous cell in the bubble, so it is cleared first;
                // otherwise cells would stack up.
                container.removeAllViews()
                val theme = holder.messagingTheme
                val context = container.context
                val cellView = TypingCellView(context, null, 0, 0)
                cellView.rendering = TypingCellRendering(TypingCellState(null, null))
                // The style goes into the context theme before inflation so the inflated typing
                // cell uses it. Passing false keeps attributes the theme already sets.
                context.theme.applyStyle(2131952677, false)
                View.inflate(context, 2131558609, cellView)
                cellView.render(RenderingUpdate(19))
                cellView.render(ConversationLambda(13, theme))
                container.addView(cellView)
                // Wrap content lets the bubble size itself to the typing cell.
                container.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                container.requestLayout()
                val avatarUrl = item.avatarUrl
                val avatarView = holder.avatarView
                avatarView.a(c_2(16, avatarUrl, holder))
                avatarView.visibility = View.VISIBLE
            }

            else -> {
                item as LoadMore
                holder as LoadMoreViewHolder
                holder.loadMoreView.a(c_2(12, holder, item))
            }
        }
    }

    /**
     * Each layout and holder type here must match the cast in the same viewType branch of
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): k0_2 = when (viewType) {
        0 -> MessagesDividerViewHolder(
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.zd_messaging_view, parent, false),
            parent.context,
            payload as MessagingTheme
        )

        1 -> ReceiptMessageViewHolder(
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.zd_message_receipt_view, parent, false),
            payload as MessagingTheme
        )

        else -> LoadMoreViewHolder(
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.zd_loadmore_view, parent, false),
            payload as (() -> Unit),
            parent.context
        )
    }

}
