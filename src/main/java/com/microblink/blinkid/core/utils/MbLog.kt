package com.microblink.blinkid.core.utils

import android.util.Log

/**
 * The SDK's logging switch and helpers. Callers test [logLevel]'s ordinal before logging: 1 and up
 * logs warnings and errors, 2 and up information, 3 debug output.
 */
object MbLog {

    /** Log levels, from the quietest to the most verbose. */
    enum class LogLevel {
        None,
        Warning,
        Info,
        Debug,
    }

    @JvmField
    var logLevel: LogLevel = LogLevel.Warning

    /** The log tag of an SDK component. */
    @JvmStatic
    fun tag(name: String): String = "MB.$name"

    /** Logs [message] at info level when [logLevel] allows it. */
    fun i(tag: String, message: String, throwable: Throwable? = null) {
        if (logLevel.ordinal >= LogLevel.Info.ordinal) {
            Log.i(tag(tag), message, throwable)
        }
    }

    /** Logs the message [message] builds at info level; it is built only when [logLevel] allows it. */
    fun i(tag: String, throwable: Throwable? = null, message: () -> String) {
        if (logLevel.ordinal >= LogLevel.Info.ordinal) {
            Log.i(tag(tag), message(), throwable)
        }
    }
}
