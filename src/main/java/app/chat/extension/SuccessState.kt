/*
 * Holds the extension screen once a page has loaded. It is the only state whose URL LoadUrl pushes
 * onto the back stack when navigating elsewhere, and toString labels it Success.
 */
package app.chat.extension

import app.chat.MessagingTheme

internal data class SuccessState(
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
    ): ExtensionUiState = SuccessState(backStack, url, size, messagingTheme, title)

    override fun toString(): String =
        "Success(backStack=$backStack, url=$url, size=$size, messagingTheme=$messagingTheme, title=$title)"
}
