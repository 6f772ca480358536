package app.messaging.setup

/**
 * Exception thrown when Zendesk failed to initialize
 * @property cause exception thrown during initialization.
 */
data class FailedToInitialize(
    override val cause: Throwable?
) : ZendeskException("Zendesk failed to initialize.")
