package app.support

import android.content.Context

/** The application context, for the parts of the messaging graph that read resources and settings from it. */
class ContextHelper(val context: Context)
