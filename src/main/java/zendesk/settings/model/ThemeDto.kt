package zendesk.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Colours of the messaging screens in one theme, as the settings give them ("#RRGGBB" or "#AARRGGBB"); a colour
 * the settings leave out is null.
 */
@Serializable
data class ThemeDto(
    @SerialName("primary_color") val primaryColor: String? = null,
    @SerialName("on_primary_color") val onPrimaryColor: String? = null,
    @SerialName("action_color") val actionColor: String? = null,
    @SerialName("on_action_color") val onActionColor: String? = null,
    @SerialName("message_color") val messageColor: String? = null,
    @SerialName("on_message_color") val onMessageColor: String? = null,
    @SerialName("business_message_color") val businessMessageColor: String? = null,
    @SerialName("on_business_message_color") val onBusinessMessageColor: String? = null,
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("on_background_color") val onBackgroundColor: String? = null,
    @SerialName("error_color") val errorColor: String? = null,
    @SerialName("on_error_color") val onErrorColor: String? = null,
    @SerialName("notify_color") val notifyColor: String? = null,
    @SerialName("on_notify_color") val onNotifyColor: String? = null,
    @SerialName("success_color") val successColor: String? = null,
    @SerialName("on_success_color") val onSuccessColor: String? = null,
    @SerialName("icon_color") val iconColor: String? = null,
)
