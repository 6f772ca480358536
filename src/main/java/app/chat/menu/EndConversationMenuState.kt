/*
 * Holds five nullable Int color values for the menu's text, close button, background and buttons.
 */
package app.chat.menu

data class EndConversationMenuState(
    val textColor: Int?,
    val closeButtonColor: Int?,
    val backgroundColor: Int?,
    val buttonTextColor: Int?,
    val buttonBackgroundColor: Int?
)
