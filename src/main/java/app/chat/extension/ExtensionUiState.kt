package app.chat.extension

import app.chat.MessagingTheme

/**
 * What the conversation extension's sheet shows: the page [url] with its [title], the sheet [size], the theme,
 * and the pages left for it ([backStack], the last one is where Back returns). The subclass says how far the page
 * has got (idle, loading, loaded, failed); [copyWith] keeps it.
 */
internal sealed class ExtensionUiState(open val backStack: List<String>) {
    abstract val url: String
    abstract val size: String
    abstract val messagingTheme: MessagingTheme
    abstract val title: String

    abstract fun copyWith(
        backStack: List<String> = this.backStack,
        url: String = this.url,
        size: String = this.size,
        messagingTheme: MessagingTheme = this.messagingTheme,
        title: String = this.title
    ): ExtensionUiState
}
