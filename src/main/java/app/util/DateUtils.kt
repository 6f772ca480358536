package app.util

import java.util.Date

/** Time stamps of the host events. */
object DateUtils {
    /** [date] as milliseconds since the epoch. */
    fun toEpochMillis(date: Date): Long = date.time
}
