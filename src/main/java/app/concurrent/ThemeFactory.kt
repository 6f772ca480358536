package app.concurrent

import android.util.Base64
import app.messaging.setup.ChannelKeyFields
import kotlinx.serialization.json.Json

/** What the messaging screens build from their arguments. */
object ThemeFactory {
    private val json = Json { ignoreUnknownKeys = true }

    /** The channel key in a screen's credentials argument (Base64 JSON, as the host app gives it); null if it isn't one. */
    fun parseCredentials(credentials: String): ChannelKeyFields? = try {
        json.decodeFromString(ChannelKeyFields.serializer(), String(Base64.decode(credentials, Base64.DEFAULT)))
    } catch (e: IllegalArgumentException) {
        null
    }
}
