/*
 * Singleton holding the shared runtime init flag, error text and context, plus a throwable
 * formatter.
 */
package app.rive.bridge

import android.content.Context

object RiveRuntimeState {
    @Volatile
    var initialized: Boolean = false

    @Volatile
    var errorMessage: String? = null

    var appContext: Context? = null

    fun formatThrowable(e: Throwable): String {
        val type = e::class.simpleName ?: "Unknown"
        // When the message is null, the throwable's toString() is used instead.
        val msg = e.message ?: e.toString()
        return "$type: $msg"
    }
}
