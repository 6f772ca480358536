package app.messaging.setup

/**
 * Why messaging failed to initialise: the failed stub's calls fail or throw with [exception], read when each call
 * runs. Initialisation sets it when it fails.
 */
object ZendeskStateHolder {
    @Volatile
    var exception: Throwable = FailedToInitialize(null)

    /** Messaging as its last successful initialisation left it (null before one, or after a failed one). */
    @Volatile
    var messaging: core.ResultData? = null

    /** The messaging feature with its screens that the same initialisation built. */
    @Volatile
    var feature: feature.MessagingFeature? = null
}
