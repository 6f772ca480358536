package app.realtime

import app.auth.AuthenticationType
import app.conversation.model.RealtimeSettings
import app.rest.ApiStorage

/** What the realtime client reads from the kit: the signed-in user's stored realtime config. */
class RealtimeApi(val storage: ApiStorage)

/** The user's realtime settings (channel, retries) and the credentials its channel is subscribed with. */
data class RealtimeConfig(val realtimeSettings: RealtimeSettings, val auth: AuthenticationType)
