package time

import android.content.Context
import app.locale.LocaleProvider
import java.text.SimpleDateFormat
import java.util.Date

/** Formats a message's time of day in the device's locale, on a 24-hour clock or not. */
class TimestampFormatter(private val localeProvider: LocaleProvider, private val is24Hour: Boolean) {
    constructor(context: Context, localeProvider: LocaleProvider, is24Hour: Boolean) : this(localeProvider, is24Hour)

    fun format(date: Date): String =
        SimpleDateFormat(if (is24Hour) "HH:mm" else "h:mm a", localeProvider.get()).format(date)
}
