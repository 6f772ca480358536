package viewer

import articlemenu.ArticleLinkAction
import ui.article.Attachment

/**
 * What the article viewer shows ([state]) and whom it tells: a menu item chosen, a link followed in the page
 * (the listener's true means it took the link, so the page doesn't load it) and an attachment tapped.
 */
internal class ArticleViewerRendering(builder: MutableRendering = MutableRendering()) {
    val state: ArticleViewerState = builder.state
    val onMenuItemClicked: (ArticleLinkAction) -> Any? = builder.onMenuItemClicked
    val shouldOverrideUrl: (String) -> Any = builder.shouldOverrideUrl
    val onAttachmentItemClicked: (Attachment) -> Any? = builder.onAttachmentItemClicked

    fun toMutableRendering() = MutableRendering().also {
        it.state = state
        it.onMenuItemClicked = onMenuItemClicked
        it.shouldOverrideUrl = shouldOverrideUrl
        it.onAttachmentItemClicked = onAttachmentItemClicked
    }

    class MutableRendering {
        var state = ArticleViewerState()
        var onMenuItemClicked: (ArticleLinkAction) -> Any? = {}
        var shouldOverrideUrl: (String) -> Any = { false }
        var onAttachmentItemClicked: (Attachment) -> Any? = {}
    }
}
