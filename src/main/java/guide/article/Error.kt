/*
 * Conversation state holding a back stack, URL and theme; copyWith rebuilds an Error, so copies
 * keep this subtype.
 */
package guide.article

import app.chat.MessagingTheme

internal data class Error(
    override val backStack: List<Action>,
    override val url: String,
    override val messagingTheme: MessagingTheme
) : ConversationsState(backStack) {

    override fun copyWith(
        backStack: List<Action>,
        url: String,
        messagingTheme: MessagingTheme
    ): ConversationsState = Error(backStack, url, messagingTheme)
}
