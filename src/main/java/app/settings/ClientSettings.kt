package app.settings

/** The messaging integration the client belongs to; [appId] is the integration's id. */
data class ClientSettings(val appId: String)
