package mapper

import settings.ThemeColors
import zendesk.settings.model.ThemeDto

/** Turns a theme of the channel's settings into colour ints. */
object ThemeMapper {
    fun toThemeColors(theme: ThemeDto): ThemeColors = ThemeColors(
        parse(theme.primaryColor),
        parse(theme.onPrimaryColor),
        parse(theme.actionColor),
        parse(theme.onActionColor),
        parse(theme.messageColor),
        parse(theme.onMessageColor),
        parse(theme.businessMessageColor),
        parse(theme.onBusinessMessageColor),
        parse(theme.backgroundColor),
        parse(theme.onBackgroundColor),
        parse(theme.errorColor),
        parse(theme.onErrorColor),
        parse(theme.notifyColor),
        parse(theme.onNotifyColor),
        parse(theme.successColor),
        parse(theme.onSuccessColor),
        parse(theme.iconColor),
    )

    /** "#RRGGBB" or "#AARRGGBB" as a colour int (opaque when no alpha is given); null when absent or unreadable. */
    fun parse(color: String?): Int? {
        val hex = color?.removePrefix("#") ?: return null
        val value = hex.toLongOrNull(16) ?: return null
        return when (hex.length) {
            6 -> (0xFF000000 or value).toInt()
            8 -> value.toInt()
            else -> null
        }
    }
}
