package zendesk.ui.android.conversation.receipt

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

/** A message's receipt: its status label ("Sent", "Tap to retry" ...) in its colour. */
data class MessageReceiptState(val label: String = "", @ColorInt val color: Int? = null)

/** The receipt under a message of the log. */
class MessageReceiptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var state = MessageReceiptState()
        private set

    fun render(update: (MessageReceiptState) -> MessageReceiptState) {
        state = update(state)
        text = state.label
        state.color?.let { setTextColor(it) }
    }
}
