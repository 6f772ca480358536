/*
 * Handles custom tags met while Html.fromHtml parses markup. Nested list tags push and pop markers
 * on a shared stack, so each list item reaches the innermost list along with its depth. Code tags
 * have their text escaped and re-parsed, then styled monospace with optional colors. The q tags
 * become curly quotes. The stack persists across calls, so list tags must open and close in
 * balanced order.
 */
package app.html

import app.lists.ListMarker
import app.lists.OrderedListMarker
import app.lists.UnorderedListMarker
import app.spans.CodeSpan
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import org.xml.sax.XMLReader

class HtmlTagHandler(
    private val foregroundColor: Int?,
    private val backgroundColor: Int?,
) : Html.TagHandler {

    /**
     * The innermost list is last. Its size minus one is the depth passed to items, for example 0
     * inside a top-level list.
     */
    private val listStack = ArrayDeque<ListMarker>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag) {
            "listitem" -> if (opening) {
                // A listitem tag outside any list makes last() throw NoSuchElementException.
                listStack.last().startItem(output)
            } else {
                listStack.last().endItem(output, listStack.size - 1)
            }

            "unordered" -> if (opening) {
                listStack.addLast(UnorderedListMarker())
            } else {
                listStack.removeLast()
            }

            "ordered" -> if (opening) {
                // Ordered lists start numbering at 1.
                listStack.addLast(OrderedListMarker().also { it.number = 1 })
            } else {
                listStack.removeLast()
            }
        }

        if (tag.equals("code", ignoreCase = true)) {
            val len = output.length
            if (opening) {
                // Zero-length marker remembering where the code block starts
                output.setSpan(CodeSpan, len, len, 0)
            } else {
                val spans = output.getSpans(0, output.length, CodeSpan::class.java)
                // The start of the last CodeSpan returned marks where the code began. A value of
                // -1 means no opening code tag was recorded.
                val where = if (spans.isEmpty()) -1 else output.getSpanStart(spans[spans.size - 1])
                if (where != -1) {
                    output.removeSpan(CodeSpan)
                    // An empty code element, whose start equals the current length, is left
                    // unstyled.
                    if (where != len) {
                        // The text is HTML-escaped, then re-parsed so that each literal
                        // backslash-n pair becomes a line break. For example, a\nb becomes a, a
                        // break, then b.
                        val code = TextUtils.htmlEncode(output.subSequence(where, len).toString())
                        val text = Html.fromHtml(code.replace("\\n", "<br>"), 0)

                        output.replace(where, len, text)

                        // The replacement's length can differ from the original span, so the end
                        // is recomputed from where.
                        val len2 = where + text.length

                        // The exclusive-exclusive flags keep these styles from growing over text
                        // appended later at either edge.
                        output.setSpan(
                            TypefaceSpan("monospace"),
                            where,
                            len2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        foregroundColor?.let {
                            output.setSpan(
                                ForegroundColorSpan(it),
                                where,
                                len2,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                        backgroundColor?.let {
                            output.setSpan(
                                BackgroundColorSpan(it),
                                where,
                                len2,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
        }

        if (tag.equals("q", ignoreCase = true)) {
            if (opening) {
                // An opening q appends a left double quotation mark, and a closing q appends a
                // right one.
                output.append("\u201C")
            } else {
                output.append("\u201D")
            }
        }
    }

}
