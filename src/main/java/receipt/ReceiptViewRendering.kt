package receipt

import androidx.annotation.ColorInt

/** How a message's receipt looks: inbound or outbound, and the outbound one sending, sent or failed. */
enum class ReceiptStyle { INBOUND, INBOUND_FAILED, OUTBOUND_SENDING, OUTBOUND_SENT, OUTBOUND_FAILED }

/**
 * A message's receipt: its label, whether its message is the last of its group (only that one shows it), its
 * style, its label's colour ([startColor]) and its mark's ([endColor]), and whether its message is being sent.
 */
data class ReceiptViewModel(
    val label: String = "",
    val isLastInGroup: Boolean = true,
    val style: ReceiptStyle = ReceiptStyle.INBOUND,
    @ColorInt val startColor: Int = 0,
    @ColorInt val endColor: Int = 0,
    val isSending: Boolean = false,
)

/** What a message's receipt view shows. */
class ReceiptViewRendering(val viewModel: ReceiptViewModel = ReceiptViewModel())
