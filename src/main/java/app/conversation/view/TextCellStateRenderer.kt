/*
 * Replaces a text cell rendering's message with a string resource while keeping the rest: the text
 * colour becomes the constructor's direction value, and the background takes lineColor at half
 * alpha plus a drawable built from the container's shape and direction. All other state fields and
 * the click callback carry over from the incoming rendering.
 */
package app.conversation.view

import app.chat.TextMessageContainer
import app.functions.TextCellRendering
import app.functions.TextCellRenderingBuilder
import app.graphics.ColorUtils
import io.sentry.config.a_2
import zendesk.ui.android.conversation.textcell.TextCellView

internal class TextCellStateRenderer(
    val textCellView: TextCellView,
    val direction: Int,
    val lineColor: Int,
    val theme: TextMessageContainer
) : (TextCellRendering) -> TextCellRendering {
    override operator fun invoke(textCellRendering: TextCellRendering): TextCellRendering {
        val builder = TextCellRenderingBuilder()
        builder.onClick = textCellRendering.onClick
        val state = textCellRendering.state
        builder.state = state
        val sentLabel = textCellView.context.getString(R.string.zma_text_cell_author)
        val alpha = ColorUtils.adjustAlpha(lineColor, 0.5F)
        builder.state = state.copy(
            messageText = sentLabel,
            textColor = direction,
            backgroundColor = alpha,
            backgroundDrawable = a_2.t(theme.shape, theme.direction),
        )
        return TextCellRendering(builder)
    }
}
