package app.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Time stamps of the host events. */
object DateUtils {
    /** [date] as milliseconds since the epoch. */
    fun toEpochMillis(date: Date): Long = date.time

    /** [date] as the messaging screens show it: its time of day when it is today, else its date and time. */
    fun formatRelative(date: Date, locale: Locale, is24Hour: Boolean): String {
        val clock = SimpleDateFormat(if (is24Hour) "HH:mm" else "h:mm a", locale).format(date)
        val day = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance()
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return clock
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date) + " " + clock
    }
}
