package zendesk.ui.android.conversation.receipt

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import be.alvirel.mobileappclient.R
import receipt.ReceiptStyle
import receipt.ReceiptViewRendering

/**
 * The receipt under a message of the log, shown under the last message of a group: its label in its colour and,
 * for the user's own messages, a mark in its mark colour ("…" while sending, "✓" sent, "!" failed).
 */
class MessageReceiptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var rendering = ReceiptViewRendering()
        private set
    private val labelView: TextView
    private val markView: TextView

    init {
        inflate(context, R.layout.zuia_view_message_receipt, this)
        labelView = findViewById(R.id.zuia_receipt_label)
        markView = findViewById(R.id.zuia_receipt_mark)
    }

    fun render(update: (ReceiptViewRendering) -> ReceiptViewRendering) {
        rendering = update(rendering)
        val model = rendering.viewModel
        visibility = if (model.isLastInGroup) View.VISIBLE else View.GONE
        labelView.text = model.label
        labelView.setTextColor(model.startColor)
        markView.setTextColor(model.endColor)
        markView.text = when (model.style) {
            ReceiptStyle.OUTBOUND_SENDING -> "…"
            ReceiptStyle.OUTBOUND_SENT -> "✓"
            ReceiptStyle.OUTBOUND_FAILED, ReceiptStyle.INBOUND_FAILED -> "!"
            ReceiptStyle.INBOUND -> ""
        }
    }
}
