package viewstate

import android.content.Context
import articlecontent.ArticleStatus
import guide.article.ArticleLoading
import guide.article.ArticleViewerHandler
import guide.article.ConversationsState
import guide.article.Error
import guide.article.GuideArticleViewerFragment
import guide.article.Loaded
import guide.article.RenderingMapper
import kotlinx.coroutines.flow.FlowCollector
import viewer.ArticleViewerRendering

/** Shows a screen's states in its view; kind 11: the article viewer's states in its sheet. */
internal class ViewStateCollector(
    private val kind: Int,
    private val context: Context,
    private val fragment: GuideArticleViewerFragment,
) : FlowCollector<ConversationsState> {
    override suspend fun emit(value: ConversationsState) {
        if (kind != 11) throw IllegalArgumentException("No view state of kind $kind")
        fragment.articleViewer.a { rendering ->
            when (value) {
                is Loaded -> RenderingMapper(fragment, value).invoke(rendering)
                is ArticleLoading -> progress(rendering, value, ArticleStatus.LOADING)
                is Error -> progress(rendering, value, ArticleStatus.FAILED)
                else -> ArticleViewerHandler(fragment, 3).invoke(rendering)
            } as ArticleViewerRendering
        }
    }

    /**
     * An article being read, or that failed, moved as it stands from the merged `c_2` (its branches 17 and 18): the
     * sheet in the theme's colours, without the article's content.
     */
    private fun progress(rendering: ArticleViewerRendering, value: ConversationsState, status: ArticleStatus): ArticleViewerRendering {
        val builder = rendering.toMutableRendering()
        val theme = value.messagingTheme
        val primaryColor = theme.primaryColor
        val onPrimaryColor = theme.onPrimaryColor
        val backgroundColor = theme.backgroundColor
        // Back navigation is enabled only when earlier articles exist. primaryColor and backgroundColor each fill
        // two positional slots.
        builder.state = builder.state.copy(
            null, status, primaryColor, onPrimaryColor, backgroundColor, primaryColor, theme.onBackgroundColor,
            theme.actionColor, value.backStack.isNotEmpty(), null, theme.elevatedColor, backgroundColor,
        )
        builder.onMenuItemClicked = fragment.menuItemClickListener
        builder.shouldOverrideUrl = fragment.shouldOverrideUrlListener
        return ArticleViewerRendering(builder)
    }
}
