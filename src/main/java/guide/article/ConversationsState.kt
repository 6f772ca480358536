package guide.article

import app.chat.MessagingTheme

/**
 * The article viewer's state: the article shown ([url]), the articles opened before it ([backStack]) and the theme;
 * [copyWith] gives the same kind of state with other values.
 */
internal abstract class ConversationsState(open val backStack: List<Action>) {
    abstract val url: String
    abstract val messagingTheme: MessagingTheme

    abstract fun copyWith(backStack: List<Action>, url: String, messagingTheme: MessagingTheme): ConversationsState
}

/** An article opened before the one shown, to go back to. */
internal data class Action(val url: String)

/** Nothing asked for yet. */
internal data class Idle(
    override val backStack: List<Action>,
    override val url: String,
    override val messagingTheme: MessagingTheme
) : ConversationsState(backStack) {
    override fun copyWith(backStack: List<Action>, url: String, messagingTheme: MessagingTheme): ConversationsState =
        Idle(backStack, url, messagingTheme)
}

/** The article [url] is being read. */
internal data class ArticleLoading(
    override val backStack: List<Action>,
    override val url: String,
    override val messagingTheme: MessagingTheme
) : ConversationsState(backStack) {
    override fun copyWith(backStack: List<Action>, url: String, messagingTheme: MessagingTheme): ConversationsState =
        ArticleLoading(backStack, url, messagingTheme)
}

/** The article [url], read: its title, body and attachments. */
internal data class Loaded(
    override val backStack: List<Action>,
    override val url: String,
    override val messagingTheme: MessagingTheme,
    val title: String,
    val body: String,
    val attachments: List<ui.article.Attachment>,
) : ConversationsState(backStack) {
    override fun copyWith(backStack: List<Action>, url: String, messagingTheme: MessagingTheme): ConversationsState =
        copy(backStack = backStack, url = url, messagingTheme = messagingTheme)
}
