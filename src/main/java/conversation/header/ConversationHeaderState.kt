/*
 * Immutable data that a conversation header is built from: title and accessibility title, optional
 * description and image URL, option menu items, nullable colors and the end-conversation menu
 * state; only optionButtonColor has a default, null.
 */
package conversation.header

import conversations.ConversationsList
import app.chat.menu.EndConversationMenuState

internal data class ConversationHeaderState(
    val title: String,
    val description: String?,
    val imageUrl: String?,
    val accessibilityTitle: String,
    val optionMenuItems: ConversationsList,
    val backgroundColor: Int?,
    val statusBarColor: Int?,
    val titleColor: Int?,
    val backButtonColor: Int?,
    val optionButtonColor: Int? = null,
    val optionMenuBackgroundColor: Int?,
    val optionMenuItemColor: Int?,
    val optionMenuTitleColor: Int?,
    val endConversationMenuState: EndConversationMenuState
)
