/*
 * One function object whose behavior is picked by mode. Mode 0 rebuilds a retry-error rendering,
 * mode 1 builds a loading rendering, and mode 2 rebuilds an attachment carousel rendering. Any
 * other mode forwards a clicked Attachment to J0.onAttachmentItemClicked. Every branch reads
 * colors and data from articleContentView.J0.state at the moment it is invoked, so the latest
 * state is used.
 */
package articlecontent

import carousel.RecyclableRendering
import loading.LoadingRendering
import loading.LoadingThemeState
import retryerror.RetryErrorRendering
import retryerror.RetryErrorState
import be.alvirel.mobileappclient.R
import ui.article.ArticleAttachmentCarouselCellState
import ui.article.Attachment
import ui.article.AttachmentCarouselRendering
import zendesk.ui.android.conversation.articleviewer.articlecontent.ArticleContentView

internal class ArticleContentRenderer(
    private val articleContentView: ArticleContentView,
    private val mode: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                // Each cast throws ClassCastException if this mode gets an argument of another
                // type; modes 2 and 3 behave the same with their own types.
                val rendering = p1 as RetryErrorRendering
                val retryErrorState = rendering.toBuilder()

                val title = articleContentView.context.getString(R.string.zuia_article_viewer_error_title)
                val button = articleContentView.context.getString(R.string.zuia_article_viewer_error_retry)
                val uiTheme = articleContentView.J0.state
                retryErrorState.state =
                    RetryErrorState.create(
                        uiTheme.textColor,
                        uiTheme.textColor,
                        title,
                        button
                    )

                // The URL is read from the state when retry is tapped, not when this rendering is
                // built. S0 is reattached as the web view client before the reload, so the reload
                // reports through it.
                retryErrorState.onButtonClicked = {
                    val webView = articleContentView.K0
                    webView.webViewClient = articleContentView.S0
                    webView.loadUrl(articleContentView.J0.state.articleData?.htmlUrl.toString())
                }

                val rend = RetryErrorRendering(retryErrorState)
                rend
            }
            1 -> {
                val uiTheme = articleContentView.J0.state
                val loadingTheme = LoadingThemeState(uiTheme.indicatorColor, true)
                val loadRend = LoadingRendering(loadingTheme)
                loadRend
            }
            2 -> {
                val rendering = p1 as AttachmentCarouselRendering

                val newCarousel = RecyclableRendering()
                newCarousel.secondary = rendering.secondary
                newCarousel.primary = rendering.primary

                val attachments = articleContentView.J0.state.attachmentList
                val textColor = articleContentView.J0.state.attachmentListTextColor
                val backgroundColor = articleContentView.J0.state.navigationButtonBackgroundColor

                // Both values copied just above are overwritten here. The new secondary is a cell
                // state built from the current attachment list and colors.
                newCarousel.secondary = ArticleAttachmentCarouselCellState(attachments, textColor, backgroundColor)
                // A nested renderer in mode 3 falls into the else branch, so an Attachment tapped
                // in the carousel reaches onAttachmentItemClicked.
                newCarousel.primary = ArticleContentRenderer(articleContentView, 3)

                val rend = AttachmentCarouselRendering(newCarousel)
                rend
            }
            else -> {
                val status = p1 as Attachment
                articleContentView.J0.onAttachmentItemClicked.invoke(status)
                // Returns Unit so the click branch still fits the (Any?) -> Any? signature.
                Unit
            }
        }
    }
}
