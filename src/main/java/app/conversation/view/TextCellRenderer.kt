/*
 * Maps a text cell rendering to a new one: the incoming state serves only as input to
 * TextCellStateFactory, whose result becomes the new state. The click, long-click, link,
 * timestamp, status and selection callbacks are then set to wrappers around the functions and
 * handlers given to the constructor. The first eighteen constructor values go to the factory
 * unchanged, so each call rebuilds the state from the same message container and values.
 */
package app.conversation.view

import app.chat.TextMessageContainer
import app.click.ClickCallback
import app.format.FormatCallback
import app.functions.MultiCallback
import app.functions.TextCellRendering
import app.functions.TextCellRenderingBuilder
import app.selection.SelectionCallback
import com.microblink.blinkid.ux.camera.compose.c_2
import conversation.UriHandler
import ui.article.ConversationLambda
import zendesk.ui.android.conversation.textcell.TextCellView

internal class TextCellRenderer(
    val theme: TextMessageContainer,
    val primaryColor: Int,
    val secondaryColor: Int,
    val tertiaryColor: Int,
    val accentColor: Int,
    val textAppearance: Int,
    val lineColor: Int,
    val textCellView: TextCellView,
    val avatarStyle: MessageViewHolder2,
    val maxWidth: Int,
    val paddingStart: Int,
    val paddingEnd: Int,
    val paddingTop: Int,
    val paddingBottom: Int,
    val marginStart: Int,
    val marginEnd: Int,
    val marginTop: Int,
    val marginBottom: Int,
    val onClick: (Any?) -> Any?,
    val onLongClick: ClickCallback,
    val action: c_2,
    val linkHandler: UriHandler,
    val formatter: TimestampFormatter,
    val statusRenderer: MultiCallback,
    val onSelected: (Any?, Any?) -> Any?,
) : (TextCellRendering) -> TextCellRendering {
    override operator fun invoke(textCellRendering: TextCellRendering): TextCellRendering {
        val builder = TextCellRenderingBuilder()
        builder.onClick = textCellRendering.onClick
        val state = textCellRendering.state
        builder.state = state
        // Arguments pass by position, not name: the factory stores maxWidth as linkColor,
        // paddingStart as titleColor and so on, so reordering either parameter list changes which
        // value lands where.
        builder.state = TextCellStateFactory(
            theme,
            primaryColor,
            secondaryColor,
            tertiaryColor,
            accentColor,
            textAppearance,
            lineColor,
            textCellView,
            avatarStyle,
            maxWidth,
            paddingStart,
            paddingEnd,
            paddingTop,
            paddingBottom,
            marginStart,
            marginEnd,
            marginTop,
            marginBottom,
        )(state)
        // The click wrapper takes onClick then onLongClick, and the long-click wrapper takes
        // action then onClick, each with the container and its own fixed code.
        builder.onClick = ClickCallback(theme, onClick, onLongClick, 28)
        builder.onLongClick = ClickCallback(theme, action, onClick, 29)
        builder.onLinkClick = LinkClickHandler(avatarStyle, linkHandler, 1)
        builder.onFormatTimestamp = FormatCallback(4, formatter)
        builder.onStatusClick = ConversationLambda(12, statusRenderer)
        builder.onSelected = SelectionCallback(2, onSelected)
        return TextCellRendering(builder)
    }
}
