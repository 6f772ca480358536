/*
 * Turns an ImageCellRendering into one for a specific image message. It seeds a builder from the
 * input, maps the state through ImageCellStateMapper and attaches new listeners. Upload clicks go
 * to ImageViewInitializer and text clicks go to SourceHandler. Image-loaded events go through
 * UriCallbackAdapter to an UploadCallback, and the content-description callback is a NameFormatter
 * wrapping onClick. The layout numbers pass unchanged to the state mapper.
 */
package app.conversation.view

import android.view.ViewGroup
import android.widget.LinearLayout
import app.adapter.UriCallbackAdapter
import app.bridge.DispatchLambda
import app.builder.ImageCellRenderingBuilder
import app.cell.CellView
import app.cell.ImageCellRendering
import app.chat.ImageMessageContainer
import app.conversation.model.ImageMessage
import app.format.NameFormatter
import app.image.ImageViewInitializer
import conversation.UriHandler
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

internal class ImageCellRenderer(
    private val attachment: ImageMessage,
    parent: LinearLayout,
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
    private val uploadHandler: UriHandler,
    private val actionHandler: DispatchLambda,
    private val viewHolderBinder: MessageViewHolder,
    private val sourceCallback: UploadCallback,
    private val onClick: Function2<*, *, *>,
    ) : Function1<ImageCellRendering, ImageCellRendering> {
    /**
     * Kept as a ViewGroup so it can be passed to ImageCellStateMapper, which reads a string
     * resource through its context.
     */
    private val parent: ViewGroup = parent

    override fun invoke(imageCellRendering: ImageCellRendering): ImageCellRendering {
        val initialState = imageCellRendering
        val builder = ImageCellRenderingBuilder(18)
        // Both copied callbacks are replaced further down. textClickListener and
        // imageLoadedCallback are never copied from the input and are only set below.
        builder.uploadClickListener = initialState.uploadClickListener
        builder.contentDescriptionCallback = initialState.contentDescriptionCallback
        val state = initialState.state
        builder.state = state
        // The mapper takes the input state and returns a copy filled with this attachment's and
        // message's content.
        val newState =
            ImageCellStateMapper(
                attachment,
                parent,
                message,
                config,
                maxWidth,
                padding,
                margin,
                cornerRadius,
                textSize,
                strokeWidth,
                elevation,
                tint,
                label,
            )(state)
        builder.state = newState
        builder.uploadClickListener = ImageViewInitializer(message, uploadHandler, attachment, actionHandler, 4)
        // Text taps reach SourceHandler with viewHolderBinder as its holder and kind 0.
        builder.textClickListener = SourceHandler(viewHolderBinder, uploadHandler, 0)
        builder.imageLoadedCallback = UriCallbackAdapter(3, sourceCallback)
        builder.contentDescriptionCallback = NameFormatter(1, onClick)
        return ImageCellRendering(builder)
    }
}
