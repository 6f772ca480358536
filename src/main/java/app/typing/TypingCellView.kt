package app.typing

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import be.alvirel.mobileappclient.R

/** The typing indicator's colours: its dots' and its bubble's. */
data class TypingCellState(@ColorInt val dotsColor: Int?, @ColorInt val backgroundColor: Int?)

/** The typing indicator cell's state. */
class TypingCellRendering(val state: TypingCellState)

/** The typing indicator of the message log: three dots in a bubble, in the rendering's colours. */
class TypingCellView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    var rendering = TypingCellRendering(TypingCellState(null, null))

    fun render(update: (TypingCellRendering) -> TypingCellRendering) {
        rendering = update(rendering)
        val dots = findViewById<TextView>(R.id.zuia_typing_indicator_dots) ?: return
        rendering.state.dotsColor?.let { dots.setTextColor(it) }
        rendering.state.backgroundColor?.let { setBackgroundColor(it) }
    }
}
