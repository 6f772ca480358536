/*
 * Restyles a message receipt from the message's direction and delivery status, as a function from
 * one receipt rendering to a new one. It keeps the incoming view model and overrides its label and
 * group flag. It then takes a receipt style, start and end colours and a sending flag from the
 * first matching case, and wraps the result in a fresh rendering.
 */
package app.conversation.view

import app.style.Direction
import app.chat.MessageReceipt
import app.chat.MessagingTheme
import app.color.ThemeColors
import app.conversation.model.DownloadFailedMessage
import app.conversation.model.Downloading
import app.conversation.model.Failed
import app.conversation.model.MessageStatus
import app.conversation.model.Pending
import app.conversation.model.Sent
import receipt.ReceiptStyle
import receipt.ReceiptViewRendering

class ReceiptRenderer(
    private val messagingTheme: MessagingTheme,
    private val author: MessageReceipt,
    private val isLastInGroup: Boolean,
    private val direction: Direction,
    private val deliveryStatus: MessageStatus,
    private val hasFailed: Boolean
) : Function1<ReceiptViewRendering, ReceiptViewRendering> {

    override fun invoke(receiptViewRendering: ReceiptViewRendering): ReceiptViewRendering {
        // Status text uses the theme's on-background colour at 65 percent alpha.
        val messageStatusColor = ThemeColors.withAlpha(messagingTheme.onBackgroundColor, 0.65f)
        val errorColor = messagingTheme.onErrorColor
        // Every branch below copies from this model, so the label and group flag set here survive
        // unless a branch overrides them.
        var receiptViewModel = receiptViewRendering.viewModel.copy(label = author.label, isLastInGroup = isLastInGroup)

        val messageColor = messagingTheme.messageColor
        receiptViewModel = when {
            // Inbound failures are tested first; hasFailed counts only for inbound messages,
            // because the outbound cases look at deliveryStatus alone.
            direction == Direction.INBOUND && (deliveryStatus is Failed || deliveryStatus is DownloadFailedMessage || hasFailed) -> {
                receiptViewModel.copy(
                    style = ReceiptStyle.INBOUND_FAILED,
                    startColor = errorColor,
                    endColor = errorColor,
                    isSending = false
                )
            }
            // Any other inbound message ends in the theme's inbound message colour whatever its
            // status.
            direction == Direction.INBOUND -> {
                receiptViewModel.copy(
                    style = ReceiptStyle.INBOUND,
                    startColor = messageStatusColor,
                    endColor = messagingTheme.inboundMessageColor,
                    isSending = false
                )
            }
            // Example: an outbound Pending message gets OUTBOUND_SENDING, the message colour at 66
            // percent alpha and isSending true, the only case that sets it.
            deliveryStatus is Pending -> {
                val fadedColor = ThemeColors.withAlpha(messageColor, 0.66f)
                receiptViewModel.copy(
                    style = ReceiptStyle.OUTBOUND_SENDING,
                    startColor = messageStatusColor,
                    endColor = fadedColor,
                    isSending = true
                )
            }
            deliveryStatus is Sent -> {
                receiptViewModel.copy(
                    style = ReceiptStyle.OUTBOUND_SENT,
                    startColor = messageStatusColor,
                    endColor = messageColor,
                    isSending = false
                )
            }
            deliveryStatus is Failed || deliveryStatus is DownloadFailedMessage -> {
                receiptViewModel.copy(
                    style = ReceiptStyle.OUTBOUND_FAILED,
                    startColor = errorColor,
                    endColor = errorColor,
                    isSending = false
                )
            }
            // A downloading message is drawn as sent and always marked last in its group,
            // overriding the constructor's flag; outbound statuses outside these four throw
            // NoWhenBranchMatchedException.
            deliveryStatus is Downloading -> {
                receiptViewModel.copy(
                    style = ReceiptStyle.OUTBOUND_SENT,
                    isLastInGroup = true,
                    startColor = messageStatusColor,
                    endColor = messageColor,
                    isSending = false
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }

        return ReceiptViewRendering(receiptViewModel)
    }
}
