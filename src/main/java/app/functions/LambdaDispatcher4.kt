/*
 * Handles four-argument callbacks: every kind casts its arguments to String, ExtensionSize, String
 * and ExtensionSource, then returns Unit.
 */
package app.functions

import extension.ExtensionSize
import extension.ExtensionSource
import handlers.WebViewHandler
import logging.LogTags

/**
 * Four-argument callbacks that ignore their arguments and return [Unit]; [kind] selects
 * the variant.
 */
class LambdaDispatcher4(val kind: Int) : WebViewHandler {
    /**
     * Kinds 0 and 1 share one branch that also reads LogTags.value, and every other kind skips
     * that read. A null or mistyped argument throws ClassCastException.
     */
    override fun invoke(a: Any?, b: Any?, c: Any?, d: Any?): Any? = when (kind) {
        0, 1 -> {
            val subdomain = a as String
            val region = b as ExtensionSize
            val appName = c as String
            val extensionSource = d as ExtensionSource
            LogTags.value
            Unit
        }
        else -> {
            val subdomain = a as String
            val region = b as ExtensionSize
            val appName = c as String
            val extensionSource = d as ExtensionSource
            Unit
        }
    }
}
