package app.chat.extension

import app.chat.MessagingTheme

/** What the conversation extension's sheet asks of [ExtensionViewModel.onAction]. */
internal sealed class ExtensionAction {
    /** The close button. */
    object Close : ExtensionAction()

    /** The page finished loading. */
    object PageLoaded : ExtensionAction()

    /** The retry button of a failed page. */
    object Retry : ExtensionAction()

    /** The page failed to load. */
    object PageError : ExtensionAction()

    /** The back button. */
    object Back : ExtensionAction()
}

/** Load [url] in the sheet. */
internal data class LoadUrl(val url: String) : ExtensionAction()

/** Load [url] again. */
internal data class Reload(val url: String) : ExtensionAction()

/** The page's title changed to [title]. */
internal data class SetTitle(val title: String?) : ExtensionAction()

/** The sheet's theme changed to [theme]. */
internal data class SetTheme(val theme: MessagingTheme) : ExtensionAction()

/** The sheet is to be dismissed. */
internal object DismissExtension
