/*
 * Fills an ImageCellState for one image message by copying the input with new field values. URL
 * strings are parsed into Uri objects. The description string is resolved through the parent
 * view's context. Shape and content blocks come from helpers fed by the message's shape, direction
 * and content, and the layout numbers pass straight through.
 */
package app.conversation.view

import android.net.Uri
import android.view.ViewGroup
import app.cell.CellView
import app.cell.ImageCellState
import app.chat.ImageMessageContainer
import app.conversation.model.ImageMessage
import io.sentry.config.a_2
import kotlin.jvm.functions.Function1

internal class ImageCellStateMapper(
    private val attachment: ImageMessage,
    private val parent: ViewGroup,
    private val message: ImageMessageContainer,
    private val config: CellView,
    private val maxWidth: Int,
    private val padding: Int,
    private val margin: Int,
    private val cornerRadius: Int,
    private val textSize: Int,
    private val strokeWidth: Int,
    private val elevation: Int,
    private val tint: Int,
    private val label: String,
    ) : Function1<ImageCellState, ImageCellState> {
    /**
     * The copy arguments are positional, so their order must match ImageCellState's own parameter
     * order; padding fills two adjacent slots, so both get the same value.
     */
    override fun invoke(state: ImageCellState): ImageCellState {
        val initialState = state
        val mediaUrl = Uri.parse(attachment.mediaUrl)
        // A null localUri stays null and is not parsed.
        val localUri = attachment.localUri?.let { Uri.parse(it) }
        val mediaType = attachment.mediaType
        val text = attachment.text
        val htmlText = attachment.htmlText
        // The string comes from the parent's context, while the blocks below use config's context,
        // so the two lookups can use different contexts.
        val description = parent.context.getString(2131886707)
        val cellShape = a_2.u(message.shape, message.direction)
        val content = message.message.content
        val context = config.context
        val blocks = a_2.s(content, context)
        // The two flags keep the values they already have.
        return initialState.copy(
            mediaUrl,
            localUri,
            mediaType,
            text,
            htmlText,
            initialState.isLoading,
            initialState.isError,
            blocks,
            maxWidth,
            padding,
            padding,
            margin,
            cornerRadius,
            textSize,
            strokeWidth,
            elevation,
            tint,
            description,
            cellShape,
            label,
        )
    }
}
