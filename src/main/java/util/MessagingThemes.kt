package util

import android.content.Context
import android.content.res.Configuration
import app.chat.MessagingTheme
import colors.ColorPalette
import settings.MessagingSettings

/**
 * The theme the messaging screens draw with: the channel's light or dark colours (as the device is set), each
 * overridden by the colours the host app gave for that mode; a colour neither gives is 0.
 */
internal fun createMessagingTheme(
    context: Context,
    messagingSettings: MessagingSettings,
    userLightColors: ColorPalette,
    userDarkColors: ColorPalette,
): MessagingTheme {
    val night = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
    val channel = if (night) messagingSettings.darkTheme else messagingSettings.lightTheme
    val user = if (night) userDarkColors else userLightColors
    return MessagingTheme(
        user.primary ?: channel.primaryColor ?: 0,
        user.onPrimary ?: channel.onPrimaryColor ?: 0,
        user.message ?: channel.messageColor ?: 0,
        user.onMessage ?: channel.onMessageColor ?: 0,
        user.action ?: channel.actionColor ?: 0,
        user.onAction ?: channel.onActionColor ?: 0,
        channel.businessMessageColor ?: 0,
        channel.onBusinessMessageColor ?: 0,
        0,
        0,
        channel.backgroundColor ?: 0,
        channel.onBackgroundColor ?: 0,
        0,
        0,
        channel.notifyColor ?: 0,
        channel.onNotifyColor ?: 0,
        channel.successColor ?: 0,
        channel.onSuccessColor ?: 0,
        channel.errorColor ?: 0,
        channel.onErrorColor ?: 0,
        0,
        channel.iconColor ?: 0,
        0,
        0,
        0,
        0,
    )
}
