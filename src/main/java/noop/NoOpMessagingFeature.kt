package noop

import feature.MessagingFeature

/** The feature when messaging is off or the host asked for no screens: it shows nothing. */
object NoOpMessagingFeature : MessagingFeature
