package app.locale

import android.content.Context
import java.util.Locale

/** The device's current locale, read on each call. */
class LocaleProvider(private val context: Context) {
    fun get(): Locale = context.resources.configuration.locales[0]
}
