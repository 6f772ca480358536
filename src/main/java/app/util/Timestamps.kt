package app.util

import java.util.Date

/** This date as the epoch milliseconds the messaging events carry. */
fun Date.toTimestamp(): Long = DateUtils.toEpochMillis(this)
