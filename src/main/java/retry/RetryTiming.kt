package retry

/** How often a lost connection is retried ([intervalMillis]) and for how long in all ([windowMillis]). */
data class RetryTiming(val intervalMillis: Long, val windowMillis: Long)
