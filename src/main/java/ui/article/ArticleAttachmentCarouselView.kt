/*
 * Lists an article's attachments side by side, one padded text cell per file name. The adapter
 * reads the view's current rendering for the count, the text colour and the tap callback. So
 * render only has to swap the rendering and rebind everything, and a tap hands the attachment to
 * the rendering's primary callback.
 */
package ui.article

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A horizontal list of an article's attachments; a tap on one hands it to the rendering's listener. */
internal class ArticleAttachmentCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    var rendering = AttachmentCarouselRendering()
        private set

    private val cells = object : Adapter<ViewHolder>() {
        override fun getItemCount() = rendering.secondary.attachmentListData.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : ViewHolder(TextView(parent.context).apply { setPadding(spacing, spacing, spacing, spacing) }) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each entry is cast to Attachment, so the cell state's list must hold only
            // attachments.
            val attachment = rendering.secondary.attachmentListData[position] as Attachment
            (holder.itemView as TextView).apply {
                text = attachment.fileName
                setTextColor(rendering.secondary.textColor)
                setOnClickListener { rendering.primary(attachment) }
            }
        }
    }

    /**
     * Eight dp in pixels, for example 16 at density 2.0. It is each cell's padding and the
     * decoration's left spacing, and it is doubled for the first item's left and the last item's
     * right.
     */
    private val spacing = (8 * resources.displayMetrics.density).toInt()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = cells
        addItemDecoration(AttachmentSpacingDecoration().also {
            it.leftSpacing = spacing
            it.firstItemLeftSpacing = 2 * spacing
            it.lastItemRightSpacing = 2 * spacing
        })
    }

    fun render(renderingUpdate: (AttachmentCarouselRendering) -> AttachmentCarouselRendering) {
        rendering = renderingUpdate(rendering)
        @Suppress("NotifyDataSetChanged")
        cells.notifyDataSetChanged()
    }
}
