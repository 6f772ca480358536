package zendesk.ui.android.conversation.messagesdivider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.divider.DividerStyle
import be.alvirel.mobileappclient.R

/** A divider of the message log: a line, its text (a date, "new messages") and a line, as its style says. */
class MessagesDividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var style = DividerStyle(0, 0, 0, 1)
        private set
    private val textView: TextView
    private val lines: List<View>

    init {
        inflate(context, R.layout.zuia_view_messages_divider, this)
        textView = findViewById(R.id.zuia_messages_divider_text)
        lines = listOf(findViewById(R.id.zuia_messages_divider_line_start), findViewById(R.id.zuia_messages_divider_line_end))
    }

    fun render(update: (DividerStyle) -> DividerStyle) {
        style = update(style)
        if (style.textAppearance != 0) textView.setTextAppearance(style.textAppearance)
        textView.setTextColor(style.textColor)
        textView.text = style.text
        textView.visibility = if (style.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        val height = (style.lineHeight * resources.displayMetrics.density).toInt().coerceAtLeast(1)
        for (line in lines) {
            line.setBackgroundColor(style.lineColor)
            line.layoutParams = line.layoutParams.apply { this.height = height }
        }
    }
}
