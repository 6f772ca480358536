package common

import android.content.Context

/** A context the screens' parts are given: the activity's or the application's ([isApplication]). */
class ContextHolder(val isApplication: Boolean, val context: Context)
