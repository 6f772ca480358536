/*
 * Event carrying the theme built in ViewerSetupCoroutine, sent there before the first Load.
 */
package guide.article

import app.chat.MessagingTheme

internal data class RefreshTheme(
    val theme: MessagingTheme
) : ArticleViewerEvent
