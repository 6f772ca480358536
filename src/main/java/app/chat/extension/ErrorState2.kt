/*
 * Holds the extension screen after a page failed to load, with its back stack, URL, size, theme
 * and title. copyWith keeps the Error kind when fields change, and toString labels it Error.
 */
package app.chat.extension

import app.chat.MessagingTheme

internal data class ErrorState2(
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
    ): ExtensionUiState = ErrorState2(backStack, url, size, messagingTheme, title)

    override fun toString(): String =
        "Error(backStack=$backStack, url=$url, size=$size, messagingTheme=$messagingTheme, title=$title)"
}
