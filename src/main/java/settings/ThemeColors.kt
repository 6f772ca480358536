package settings

/**
 * One theme's colours from the channel's settings, as colour ints; a colour the settings leave out is null (the
 * screens use their own then).
 */
data class ThemeColors(
    val primaryColor: Int?,
    val onPrimaryColor: Int?,
    val actionColor: Int?,
    val onActionColor: Int?,
    val messageColor: Int?,
    val onMessageColor: Int?,
    val businessMessageColor: Int?,
    val onBusinessMessageColor: Int?,
    val backgroundColor: Int?,
    val onBackgroundColor: Int?,
    val errorColor: Int?,
    val onErrorColor: Int?,
    val notifyColor: Int?,
    val onNotifyColor: Int?,
    val successColor: Int?,
    val onSuccessColor: Int?,
    val iconColor: Int?,
)
