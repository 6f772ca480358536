/*
 * Rebuilds a viewer rendering from a Loaded state, filling in article data, success status, theme
 * colors and listeners. The constructor called picks the kind: putting the fragment first gives
 * kind 0, putting Loaded first gives kind 1. Kind 0 copies the rendering and hands its state to a
 * kind 1 mapper.
 */
package guide.article

import android.net.Uri
import articlecontent.ArticleData
import articlecontent.ArticleStatus
import viewer.ArticleViewerRendering
import viewer.ArticleViewerState

// kind 0 maps a whole rendering, kind 1 only its state
internal class RenderingMapper private constructor(
    private val kind: Int,
    private val fragment: GuideArticleViewerFragment,
    private val loaded: Loaded
) : (Any?) -> Any {

    constructor(fragment: GuideArticleViewerFragment, loaded: Loaded) : this(0, fragment, loaded)

    constructor(loaded: Loaded, fragment: GuideArticleViewerFragment) : this(1, fragment, loaded)

    override fun invoke(p0: Any?): Any {
        when (kind) {
            0 -> {
                val articleViewerRendering = p0 as ArticleViewerRendering
                val mutableRendering = articleViewerRendering.toMutableRendering()
                mutableRendering.state =
                    RenderingMapper(loaded, fragment).invoke(mutableRendering.state) as ArticleViewerState
                mutableRendering.onMenuItemClicked = fragment.menuItemClickListener
                mutableRendering.shouldOverrideUrl = fragment.shouldOverrideUrlListener
                // Unlike the handler's kind 3 branch, this branch also attaches the attachment
                // listener.
                mutableRendering.onAttachmentItemClicked = fragment.attachmentClickListener
                return ArticleViewerRendering(mutableRendering)
            }
            else -> {
                val state = p0 as ArticleViewerState
                val articleState = ArticleStatus.SUCCESS
                // With an empty back stack the back flag is false; a single earlier entry makes it
                // true.
                val canGoBack = loaded.backStack.isNotEmpty()
                val uri = Uri.parse(loaded.url)
                val title = loaded.title
                val body = loaded.body
                // fragment.baseUrl is lateinit, so this line throws if initViewModel has not
                // assigned it.
                val baseUrl = fragment.baseUrl
                val articleData = ArticleData(uri, title, body, baseUrl)
                val theme = loaded.messagingTheme
                // The arguments are positional: background and on-background colors repeat across
                // several slots, primary takes the eighth and on-primary the eleventh. Their order
                // must match the signature of ArticleViewerState's copy.
                return state.copy(
                    articleData,
                    articleState,
                    theme.backgroundColor,
                    theme.onBackgroundColor,
                    theme.onBackgroundColor,
                    theme.backgroundColor,
                    theme.onBackgroundColor,
                    theme.primaryColor,
                    canGoBack,
                    loaded.attachments,
                    theme.onPrimaryColor,
                    theme.onBackgroundColor
                )
            }
        }
    }
}
