package app.messaging.setup

/**
 * Why messaging failed to initialise: the failed stub's calls fail or throw with [exception], read when each call
 * runs. Initialisation sets it when it fails.
 */
object ZendeskStateHolder {
    @Volatile
    var exception: Throwable = FailedToInitialize(null)
}
