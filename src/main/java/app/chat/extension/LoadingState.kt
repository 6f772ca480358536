/*
 * Holds the extension screen while a URL loads, as every LoadUrl action sets it. copyWith keeps
 * the Loading kind when the title or theme changes mid-load, and toString labels it Loading.
 */
package app.chat.extension

import app.chat.MessagingTheme

internal data class LoadingState(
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
    ): ExtensionUiState = LoadingState(backStack, url, size, messagingTheme, title)

    override fun toString(): String =
        "Loading(backStack=$backStack, url=$url, size=$size, messagingTheme=$messagingTheme, title=$title)"
}
