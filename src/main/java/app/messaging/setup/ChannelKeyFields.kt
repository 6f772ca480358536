/*
 * Serializable settings-URL holder, encoded under the "settings_url" key.
 */
package app.messaging.setup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.ChannelKeyFields")
data class ChannelKeyFields(
    @SerialName("settings_url")
    val settingsUrl: String
)
