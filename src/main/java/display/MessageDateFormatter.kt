package display

import android.content.Context
import app.locale.LocaleProvider
import java.text.DateFormat
import java.util.Date
import time.TimestampFormatter

/** Formats a message log's dates: the day in the device's locale and the time through [timestampFormatter]. */
class MessageDateFormatter(
    private val context: Context,
    private val localeProvider: LocaleProvider,
    private val timestampFormatter: TimestampFormatter,
    private val is24Hour: Boolean,
) {
    fun format(date: Date): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM, localeProvider.get()).format(date) + " " + timestampFormatter.format(date)
}
