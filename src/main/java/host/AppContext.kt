package host

import android.content.Context

/** The host app's context, whose resources the messaging screens' labels come from. */
class AppContext(val context: Context)
