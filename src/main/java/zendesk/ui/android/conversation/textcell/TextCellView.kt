package zendesk.ui.android.conversation.textcell

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.PopupMenu
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import app.functions.TextCellMenuListener
import app.functions.TextCellRendering
import app.text.linkify.LinkifiedText
import be.alvirel.mobileappclient.R

/**
 * A text message's bubble in the message log: its text in its colours, linkified ([LinkifiedText]: a tapped link's
 * address goes to the rendering's link callback); a click and a long press tell the rendering, and a long press opens
 * the cell's menu, whose select-text item hands the rendering the message's text.
 */
class TextCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var rendering = TextCellRendering()
        private set
    private val textView: ComposeView
    private val shown = mutableStateOf(rendering)

    // the composed text takes the touches (its links and long press); a tap on the cell still tells the rendering
    private var tapHandled = false
    private val taps = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true.also {
            if (!tapHandled) rendering.onClick()
            tapHandled = true
        }
    })

    init {
        inflate(context, R.layout.zuia_view_text_cell, this)
        textView = findViewById(R.id.zuia_text_cell_text)
        textView.setOnClickListener { if (!tapHandled) rendering.onClick() }
        textView.setOnLongClickListener { onLongPress(); true }
        // the text cell's content, moved from TextCellContentRenderer (its linkified text): the
        // message and its rich text in the text colour, focus shown by a border kept across recreation
        textView.setContent {
            val state = shown.value.state
            var focused by rememberSaveable { mutableStateOf(false) }
            val textColor = (state.textColor?.let { Color(it) } ?: Color.Unspecified).value.toLong()
            LinkifiedText(
                state.messageText, state.richTextMessage ?: "", textColor, textColor, state.aiGenerated, focused,
                { focused = it }, null, state.codeBlockTextColor, state.codeBlockBackgroundColor, null, false, 0, 0,
                { tapHandled = true; shown.value.onLinkClick(it) }, { onLongPress() },
            )
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) tapHandled = false
        val handled = super.dispatchTouchEvent(event)
        taps.onTouchEvent(event)
        // the click this touch posted (a tap beside the text) runs first and finds the tap handled
        if (event.actionMasked == MotionEvent.ACTION_UP) post { tapHandled = false }
        return handled
    }

    private fun onLongPress() {
        rendering.onLongClick()
        PopupMenu(context, textView).apply {
            inflate(R.menu.zuia_text_cell_menu)
            setOnMenuItemClickListener(TextCellMenuListener(this@TextCellView))
        }.show()
    }

    fun render(update: (TextCellRendering) -> TextCellRendering) {
        rendering = update(rendering)
        shown.value = rendering
        val state = rendering.state
        state.backgroundDrawable?.let { textView.setBackgroundResource(it) }
        state.backgroundColor?.let { textView.background?.mutate()?.setTint(it) ?: textView.setBackgroundColor(it) }
    }

    companion object
}
