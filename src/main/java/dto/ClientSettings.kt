package dto

import zendesk.settings.model.SuncoConfigDto
import zendesk.settings.model.ThemeDto

/**
 * The channel's settings as messaging reads them (from the settings endpoint's [zendesk.settings.model.SettingsDto]):
 * the conversations service's configuration ([nativeMessaging], null when the channel has none), the messaging
 * integration ([app]), the two themes' colours and the switches of the channel.
 */
class ClientSettings(
    val nativeMessaging: SuncoConfigDto?,
    val app: AppSettings,
    val lightTheme: ThemeDto,
    val darkTheme: ThemeDto,
    val enabled: Boolean,
    val brandName: String?,
    val proactive: ProactiveSettings?,
    val attachmentsEnabled: Boolean,
    val multiConversationsEnabled: Boolean,
    val typingEnabled: Boolean,
)

/** The messaging integration: its id, whether messaging is on, its brand and the texts and logo it shows. */
class AppSettings(
    val integrationId: String?,
    val messagingEnabled: Boolean,
    val integration: IntegrationSettings?,
    val title: String?,
    val description: String?,
    val logoUrl: String?,
)

/** The brand the integration belongs to. */
class IntegrationSettings(val name: String?)

/** Proactive messaging: whether it is on. */
class ProactiveSettings(val enabled: Boolean)

