package zendesk.ui.android.conversation.articleviewer.articlecontent

import articlecontent.ArticleContentState
import articlecontent.ArticleStatus
import ui.article.Attachment

/**
 * What an [ArticleContentView] shows and whom it tells: a tapped attachment, a change of the page's
 * status, and a link followed in the page (true when the listener took it, so the page doesn't load it).
 */
internal data class ArticleContentRendering(
    val state: ArticleContentState = ArticleContentState(null, 0, 0, 0, ArticleStatus.IDLE, emptyList(), 0, 0),
    val onAttachmentItemClicked: (Attachment) -> Unit = {},
    val onStatusChanged: (ArticleStatus) -> Unit = {},
    val onUrlClicked: (String) -> Boolean = { false },
)
