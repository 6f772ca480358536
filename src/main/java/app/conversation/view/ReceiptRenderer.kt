package app.conversation.view

import errors.ExhaustiveError
import messaging.Direction
import app.chat.MessageReceipt
import app.chat.MessagingTheme
import app.conversation.model.MessageStatus
import app.dispatch3.ColorUtils
import receipt.ReceiptStyle
import receipt.ReceiptViewRendering

/**
 * Maps message state to receipt styling. Inbound branches come first, so an inbound message never
 * gets an outbound style, whatever its status.
 */
class ReceiptRenderer(
    private val messagingTheme: MessagingTheme,
    private val author: MessageReceipt,
    private val isLastInGroup: Boolean,
    private val direction: Direction,
    private val deliveryStatus: MessageStatus,
    private val hasFailed: Boolean
) : Function1<ReceiptViewRendering, ReceiptViewRendering> {

    override fun invoke(receiptViewRendering: ReceiptViewRendering): ReceiptViewRendering {
        // Status text uses the on-background color at 65% alpha.
        val messageStatusColor = ColorUtils.adjustAlpha(messagingTheme.onBackgroundColor, 0.65f)
        val errorColor = messagingTheme.onErrorColor
        var receiptViewModel = receiptViewRendering.viewModel.copy(label = author.label, isLastInGroup = isLastInGroup)

        val messageColor = messagingTheme.messageColor
        receiptViewModel = when {
            // Only inbound messages consult hasFailed; outbound ones rely on deliveryStatus alone.
            direction == Direction.INBOUND && (deliveryStatus is MessageStatus.Failed || deliveryStatus is MessageStatus.DownloadFailedMessage || hasFailed) -> {
                receiptViewModel.copy(
                    style = ReceiptStyle.INBOUND_FAILED,
                    startColor = errorColor,
                    endColor = errorColor,
                    isSending = false
                )
            }
            direction == Direction.INBOUND -> {
                receiptViewModel.copy(
                    style = ReceiptStyle.INBOUND,
                    startColor = messageStatusColor,
                    endColor = messagingTheme.inboundMessageColor,
                    isSending = false
                )
            }
            // Pending fades the message color to 66% alpha and marks the receipt as sending.
            deliveryStatus is MessageStatus.Pending -> {
                val fadedColor = ColorUtils.adjustAlpha(messageColor, 0.66f)
                receiptViewModel.copy(
                    style = ReceiptStyle.OUTBOUND_SENDING,
                    startColor = messageStatusColor,
                    endColor = fadedColor,
                    isSending = true
                )
            }
            deliveryStatus is MessageStatus.Sent -> {
                receiptViewModel.copy(
                    style = ReceiptStyle.OUTBOUND_SENT,
                    startColor = messageStatusColor,
                    endColor = messageColor,
                    isSending = false
                )
            }
            // Outbound Failed and DownloadFailedMessage share one style, both in the error color.
            deliveryStatus is MessageStatus.Failed || deliveryStatus is MessageStatus.DownloadFailedMessage -> {
                receiptViewModel.copy(
                    style = ReceiptStyle.OUTBOUND_FAILED,
                    startColor = errorColor,
                    endColor = errorColor,
                    isSending = false
                )
            }
            // Downloading looks like Sent but always counts as last in group, overriding
            // isLastInGroup. Any outbound status not listed here throws ExhaustiveError.
            deliveryStatus is MessageStatus.Downloading -> {
                receiptViewModel.copy(
                    style = ReceiptStyle.OUTBOUND_SENT,
                    isLastInGroup = true,
                    startColor = messageStatusColor,
                    endColor = messageColor,
                    isSending = false
                )
            }
            else -> throw ExhaustiveError(16)
        }

        return ReceiptViewRendering(receiptViewModel)
    }
}
