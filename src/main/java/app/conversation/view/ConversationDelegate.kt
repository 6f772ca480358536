/*
 * Renders three kinds of conversation list rows through RecyclerView, one kind per instance chosen
 * by viewType: 0 for message dividers, 1 for error items, any other value for load-more rows. The
 * owner must set payload before holders are created, because onCreateViewHolder casts it to a
 * MessagingTheme for kinds 0 and 1 and to a no-argument callback otherwise. That callback becomes
 * the retry action of every load-more rendering. onBindViewHolder casts the item and holder to the
 * pair created for the same viewType.
 */
package app.conversation.view

import android.net.Uri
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
import androidx.recyclerview.widget.RecyclerView
import be.alvirel.mobileappclient.R
import zendesk.ui.android.common.loadmore.LoadMoreRendering
import zendesk.ui.android.common.loadmore.LoadMoreState
import zendesk.ui.android.common.loadmore.LoadMoreStatus

internal class ConversationDelegate(val viewType: Int) : ListItemDelegate() {
    /**
     * Read only in onCreateViewHolder; a null or wrongly typed value makes that cast throw.
     */
    var payload: Any? = null
    /**
     * Every unmatched viewType falls to LoadMore, so an instance built with 5 accepts load-more
     * items just as one built with 2 would.
     */
    override fun isForViewType(item: Any, items: List<*>): Boolean = when (viewType) {
        0 -> item is MessagesDivider
        1 -> item is ErrorItem
        else -> item is LoadMore
    }

    override fun onBindViewHolder(item: Any, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        when (viewType) {
            0 -> {
                item as MessagesDivider
                holder as MessagesDividerViewHolder
                val theme = holder.messagingTheme
                // The divider style depends on the divider type
                val style = when (item.type.ordinal) {
                    0 -> DividerStyle(theme.onBackgroundColor, theme.onBackgroundColor, R.style.TextAppearance_MessagesDivider_Timestamp, 1)
                    1 -> DividerStyle(
                        holder.context.getColor(R.color.zuia_new_messages_divider_text),
                        ThemeColors.withAlpha(theme.onBackgroundColor, 0.65F),
                        R.style.TextAppearance_MessagesDivider_NewMessages,
                        1
                    )

                    else -> throw NoWhenBranchMatchedException()
                }
                // The text comes from the divider, the colours and text appearance from the style.
                holder.dividerView.render { style.copy(text = item.text) }
            }

            1 -> {
                item as ErrorItem
                holder as ReceiptMessageViewHolder
                // Set on every bind because a reused holder keeps the visibility left by its
                // previous item.
                holder.receiptView.visibility = View.GONE
                holder.messageTextView.visibility = View.GONE
                val container = holder.bubbleLayout
                // A fresh typing cell is added on each bind, so earlier children must go first or
                // cells would pile up in a reused holder.
                container.removeAllViews()
                val theme = holder.messagingTheme
                val context = container.context
                val cellView = TypingCellView(context, null, 0, 0)
                cellView.rendering = TypingCellRendering(TypingCellState(null, null))
                // The overlay is applied to the context theme before inflation so the cell layout
                // resolves its attributes against it; with force false it does not replace
                // attributes the theme already defines.
                context.theme.applyStyle(R.style.ThemeOverlay_TypingIndicatorCell, false)
                View.inflate(context, R.layout.zuia_view_typing_indicator_cell, cellView)
                cellView.render(RenderingUpdate(19))
                cellView.render { TypingCellRendering(TypingCellState(theme.onBusinessMessageColor, theme.inboundMessageColor)) }
                container.addView(cellView)
                // Changing layoutParams.width in place does not trigger a layout pass by itself,
                // hence the requestLayout call.
                container.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                container.requestLayout()
                val avatarUrl = item.avatarUrl
                val avatarView = holder.avatarView
                // The tint comes from the view holder's theme.
                avatarView.render { it.copy(uri = Uri.parse(avatarUrl), backgroundColor = holder.messagingTheme.iconColor) }
                // Made visible explicitly since a reused holder may have it hidden.
                avatarView.visibility = View.VISIBLE
            }

            else -> {
                item as LoadMore
                holder as LoadMoreViewHolder
                // The retry is the holder's load-more callback; the text is cleared while the colours of the
                // previous state are kept, and the status is the item's.
                holder.loadMoreView.render {
                    // valueOf matches by constant name and throws IllegalArgumentException if
                    // LoadMoreStatus has no constant named like the item's status.
                    LoadMoreRendering(
                        LoadMoreState(null, it.state.textColor, it.state.progressColor, LoadMoreStatus.valueOf(item.status.name)),
                        holder.onLoadMore,
                    )
                }
            }
        }
    }

    /**
     * Each layout is inflated with attachToRoot false because RecyclerView attaches the item view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = when (viewType) {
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
