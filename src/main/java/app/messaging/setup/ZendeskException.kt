package app.messaging.setup

/**
 * Base of the exceptions the messaging SDK reports to the host app.
 */
open class ZendeskException(message: String) : Exception(message)
