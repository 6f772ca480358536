package app.conversation.model

/**
 * The conversations service's realtime endpoint as the kit uses it: its [url], whether the service is on, whether
 * conversations are kept, and the realtime connection's settings ([realtime]: whether realtime and its connection
 * are on, whether typing is sent, the connection attempts allowed (null: the REST retry count) and the seconds
 * between attempts).
 */
data class ConversationConfig internal constructor(
    val url: String,
    val enabled: Boolean,
    val persistenceEnabled: Boolean,
    internal val realtime: WaitTimeConfig,
)
