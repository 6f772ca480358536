package extension

import android.content.Context

/** The conversation extensions' source: its [parser] and the application context. */
class ExtensionSource(val parser: ExtensionSourceParser, val context: Context)
