/*
 * Holds the extension screen before a load starts, either at launch or right after Back pops a
 * URL. copyWith keeps the Idle kind when fields change, and toString labels it Idle.
 */
package app.chat.extension

import app.chat.MessagingTheme

internal data class IdleState(
    override val backStack: List<String>,
    override val url: String,
    override val size: String,
    override val messagingTheme: MessagingTheme,
    override val title: String
) : ExtensionUiState(backStack) {

    override fun copyWith(
        backStack: List<String>,
        url: String,
        size: String,
        messagingTheme: MessagingTheme,
        title: String
    ): ExtensionUiState = IdleState(backStack, url, size, messagingTheme, title)

    override fun toString(): String =
        "Idle(backStack=$backStack, url=$url, size=$size, messagingTheme=$messagingTheme, title=$title)"
}
