package prefs

import app.locale.LocaleProvider

/** How the messaging screens show times: the 24-hour clock or not, in the locale [localeProvider] gives. */
class DisplayPreferences(val is24Hour: Boolean, val localeProvider: LocaleProvider)
