package zendesk.ui.android.conversation.textcell

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import app.functions.TextCellMenuListener
import app.functions.TextCellRendering
import be.alvirel.mobileappclient.R

/**
 * A text message's bubble in the message log: its text in its colours; a click and a long press tell the rendering,
 * and a long press opens the cell's menu, whose select-text item hands the rendering the message's text.
 */
class TextCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var rendering = TextCellRendering()
        private set
    private val textView: TextView

    init {
        inflate(context, R.layout.zuia_view_text_cell, this)
        textView = findViewById(R.id.zuia_text_cell_text)
        textView.setOnClickListener { rendering.onClick() }
        textView.setOnLongClickListener {
            rendering.onLongClick()
            PopupMenu(context, textView).apply {
                inflate(R.menu.zuia_text_cell_menu)
                setOnMenuItemClickListener(TextCellMenuListener(this@TextCellView))
            }.show()
            true
        }
    }

    fun render(update: (TextCellRendering) -> TextCellRendering) {
        rendering = update(rendering)
        val state = rendering.state
        textView.text = state.messageText
        state.textColor?.let { textView.setTextColor(it) }
        state.backgroundDrawable?.let { textView.setBackgroundResource(it) }
        state.backgroundColor?.let { textView.background?.mutate()?.setTint(it) ?: textView.setBackgroundColor(it) }
    }

    companion object
}
