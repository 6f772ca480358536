/*
 * Builds the text cell state for one message from the container it is given, reading the message,
 * its send status and its direction to choose text and bubble colours among the constructor's
 * values. The incoming state is not read; every field of the result comes from the container, the
 * view's context or the constructor, and padding and width values are copied through unchanged.
 */
package app.conversation.view

import app.chat.TextMessageContainer
import app.conversation.model.AuthorType
import app.conversation.model.DownloadFailedMessage
import app.conversation.model.Downloading
import app.conversation.model.Failed
import app.conversation.model.Pending
import app.conversation.model.Sent
import app.conversation.model.TextMessage
import app.functions.TextCellState
import app.graphics.ColorUtils
import app.link.LinkPattern
import app.message.Direction
import io.sentry.config.a_2
import zendesk.ui.android.conversation.textcell.TextCellView

internal class TextCellStateFactory(
    val theme: TextMessageContainer,
    val inboundColor: Int,
    val outboundColor: Int,
    val agentColor: Int,
    val botColor: Int,
    val defaultColor: Int,
    val attachmentColor: Int,
    val textCellView: TextCellView,
    messageViewHolder: MessageViewHolder2,
    val linkColor: Int,
    val titleColor: Int,
    val subtitleColor: Int,
    val actionColor: Int,
    val paddingStart: Int,
    val paddingEnd: Int,
    val paddingTop: Int,
    val paddingBottom: Int,
    val maxWidth: Int,
) : (TextCellState) -> TextCellState {
    override operator fun invoke(state: TextCellState): TextCellState {
        val item = theme.message
        val status = theme.status
        val direction = theme.direction
        val content = item.content
        // Non-text content yields an empty string and a null htmlText rather than failing.
        val text = (content as? TextMessage)?.text.orEmpty()
        val htmlText = (content as? TextMessage)?.htmlText
        // True only when the author's types include AI.
        val bubbleTextColor = item.author.types.contains(AuthorType.AI)
        // Example: an outbound Failed message takes outboundColor and an outbound Sent one takes
        // agentColor, while inbound messages take inboundColor whatever their status.
        val textColor = if (direction == Direction.INBOUND) {
            inboundColor
        } else if (status is Failed) {
            outboundColor
        } else {
            agentColor
        }
        // The when has no else, so it compiles only while these five cases cover every status; a
        // new status kind needs a branch here.
        val bubbleStyleId = if (direction == Direction.INBOUND) botColor else when (status) {
            is Pending -> ColorUtils.adjustAlpha(defaultColor, 0.66F)
            is Sent -> defaultColor
            is Downloading -> defaultColor
            is Failed -> attachmentColor
            is DownloadFailedMessage -> attachmentColor
        }
        val background = a_2.t(theme.shape, direction)
        val contents = a_2.s(theme.message.content, textCellView.context)
        val patterns = ArrayList<LinkPattern>()
        // The list always holds exactly this one pattern, read from a string resource.
        patterns.add(LinkPattern(textCellView.context.getString(R.string.zma_text_cell_tel_regex)))
        return TextCellState(
            text,
            htmlText,
            contents,
            patterns,
            bubbleTextColor,
            linkColor,
            titleColor,
            subtitleColor,
            textColor,
            bubbleStyleId,
            background,
            actionColor,
            paddingStart,
            paddingEnd,
            paddingTop,
            paddingBottom,
            maxWidth
        )
    }
}
