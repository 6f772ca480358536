/*
 * Turns viewer callbacks into view model events, fragment actions or rewritten renderings, and the
 * constructor's kind picks which branch invoke runs. The fragment builds one instance per kind and
 * hands them to the viewer as listeners. Each instance must receive the argument type its branch
 * casts to, or the cast throws ClassCastException.
 */
package guide.article

import articlecontent.ArticleStatus
import articlemenu.ArticleLinkAction
import ui.article.Attachment
import viewer.ArticleViewerRendering
import viewer.ArticleViewerState

// kind 0: attachment clicks, 1: menu item clicks, 2: URL overrides, 3: initial rendering update
internal class ArticleViewerHandler(
    private val fragment: GuideArticleViewerFragment,
    private val kind: Int
) : (Any?) -> Any {

    override fun invoke(p0: Any?): Any {
        when (kind) {
            0 -> {
                val attachment = p0 as Attachment
                fragment.viewModel.onEvent(OpenAttachment(attachment))
                return Unit
            }
            1 -> {
                val articleLinkAction = p0 as ArticleLinkAction
                // The mapping depends on the enum's declaration order: ordinal 0 shares, 1 opens
                // in the browser and 2 dismisses the sheet. Reordering ArticleLinkAction changes
                // which action runs without any error.
                when (articleLinkAction.ordinal) {
                    0 -> fragment.viewModel.onEvent(MenuItemEvent.SHARE)
                    1 -> fragment.viewModel.onEvent(MenuItemEvent.OPEN_IN_BROWSER)
                    2 -> fragment.dismiss()
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            2 -> {
                val url = p0 as String?
                if (url != null) {
                    fragment.viewModel.onEvent(Load(url))
                }
                // True is returned for every call, including a null URL, which only skips the Load
                // event.
                return true
            }
            else -> {
                // Any kind above 2 ends here. Besides the idle reset, the slots that
                // RenderingMapper fills with theme colors, the back flag and attachments get 0,
                // false and null; only article data and iconColor survive. This branch attaches no
                // attachment listener.
                val articleViewerRendering = p0 as ArticleViewerRendering
                val mutableRendering = articleViewerRendering.toMutableRendering()
                val articleViewerState = mutableRendering.state as ArticleViewerState
                // Reset the viewer to its idle state, keeping the current article data
                mutableRendering.state = articleViewerState.copy(
                    articleViewerState.articleData,
                    ArticleStatus.IDLE,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    false,
                    null,
                    articleViewerState.iconColor,
                    0
                )
                mutableRendering.onMenuItemClicked = fragment.menuItemClickListener
                mutableRendering.shouldOverrideUrl = fragment.shouldOverrideUrlListener
                return ArticleViewerRendering(mutableRendering)
            }
        }
    }
}
