package zendesk.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Configuration of the conversations service: the app the integration belongs to, the brand it shows, the
 * service's features (its realtime endpoint, persistence, the realtime connection) and the retry policy of its REST
 * calls.
 */
@Serializable
data class SuncoConfigDto(
    val app: SuncoAppDto,
    val brand: SuncoBrandDto,
    val features: SuncoFeaturesDto,
    @SerialName("restRetryPolicy") val retryPolicy: RestRetryPolicyDto,
)

/** The service's app: its id and whether a user may hold several conversations. */
@Serializable
data class SuncoAppDto(val id: String, val multiConvoEnabled: Boolean = false)

/** The brand the conversations show: its id, name, icon and its settings. */
@Serializable
data class SuncoBrandDto(
    val id: String,
    val name: String,
    val iconUrl: String? = null,
    val settings: SuncoBrandSettingsDto = SuncoBrandSettingsDto(),
)

/** Whether the brand is shown. */
@Serializable
data class SuncoBrandSettingsDto(val isEnabled: Boolean = true)

/** The service's realtime endpoint, whether the service is on, whether conversations are kept, the realtime channel. */
@Serializable
data class SuncoFeaturesDto(
    val url: String,
    val enabled: Boolean = true,
    val persistenceEnabled: Boolean = false,
    val realtime: SuncoRealtimeDto? = null,
)

/** The realtime channel: whether it is used, whether typing is sent, how many attempts and the seconds between. */
@Serializable
data class SuncoRealtimeDto(
    val enabled: Boolean = true,
    val connectionEnabled: Boolean = true,
    val typingEnabled: Boolean = true,
    val maxConnectionAttempts: Int? = null,
    val connectionTimeoutSeconds: Int? = null,
)
