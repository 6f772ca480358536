package app.lists

import android.text.Editable
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/** One open list: startItem marks where an item begins, endItem puts its marker in front and indents it by depth. */
abstract class ListMarker {

    /** The marker text put in front of the next item. */
    abstract fun nextMarker(): String

    fun startItem(output: Editable) {
        if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append('\n')
        output.setSpan(this, output.length, output.length, Spanned.SPAN_MARK_MARK)
    }

    fun endItem(output: Editable, depth: Int) {
        if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append('\n')
        val start = output.getSpanStart(this)
        output.removeSpan(this)
        if (start < 0) return
        output.insert(start, nextMarker())
        output.setSpan(LeadingMarginSpan.Standard(INDENT * (depth + 1)), start, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        const val INDENT = 20
    }
}
