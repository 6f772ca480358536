package feature

import android.content.Context

/** The messaging feature initialisation hands the host: the screens' controller, or the no-op feature. */
interface MessagingFeature {
    /** Opens the messaging screens from [context], their activity started with [intentFlags]. */
    fun showMessaging(context: Context, intentFlags: Int)
}
