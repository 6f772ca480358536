package app.net.holder

import android.content.Context
import java.text.DateFormat
import java.util.Date

/** The conversation screen's header texts: a conversation's title, and a date put into a string resource. */
class TypedHolder(private val context: Context) {
    /** The conversation's own name, else [fallback]; [lastActivityAt] names no title. */
    fun title(displayName: String?, lastActivityAt: Date?, fallback: String): String = displayName ?: fallback

    /** The string [resId] with [date] in it, with its time of day when [withTime]. */
    fun formatDate(resId: Int, date: Date, withTime: Boolean): String {
        val format = if (withTime) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        else DateFormat.getDateInstance(DateFormat.MEDIUM)
        return context.getString(resId, format.format(date))
    }
}
