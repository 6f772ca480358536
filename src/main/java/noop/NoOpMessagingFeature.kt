package noop

import android.content.Context
import feature.MessagingFeature

/** The feature when messaging is off or the host asked for no screens: it shows nothing. */
object NoOpMessagingFeature : MessagingFeature {
    override fun showMessaging(context: Context, intentFlags: Int) = Unit
}
