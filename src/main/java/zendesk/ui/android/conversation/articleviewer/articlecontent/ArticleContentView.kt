package zendesk.ui.android.conversation.articleviewer.articlecontent

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import articlecontent.ArticleContentRenderer
import articlecontent.ArticleContentWebViewClient
import articlecontent.ArticleData
import be.alvirel.mobileappclient.R
import loading.LoadingIndicatorView
import retryerror.RetryErrorView
import ui.article.ArticleAttachmentCarouselView

/**
 * An article's page in a web view, with its attachments below it; a loading indicator while the page
 * loads and a retry message when it fails. The web view client switches between them as the page goes.
 */
internal class ArticleContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** The current rendering. */
    var J0 = ArticleContentRendering()
        private set

    /** The page. */
    val K0: WebView

    /** Scrolls the page and the attachments together. */
    val N0: NestedScrollView

    /** Shown when the page failed to load. */
    val O0: RetryErrorView

    /** Shown while the page loads. */
    val P0: LoadingIndicatorView

    /** The attachments. */
    val Q0: ArticleAttachmentCarouselView

    /** The layout holding the views above. */
    val R0: ConstraintLayout

    /** Reports the page's progress and links to the rendering. */
    val S0: ArticleContentWebViewClient

    /** The article the page shows, so a new rendering of the same article doesn't reload it. */
    private var shownArticle: ArticleData? = null

    init {
        inflate(context, R.layout.zuia_view_article_content, this)
        R0 = findViewById(R.id.zuia_article_content_layout)
        N0 = findViewById(R.id.zuia_article_content_scroll)
        K0 = findViewById(R.id.article_loading_view_web_view)
        Q0 = findViewById(R.id.zuia_article_attachment_view)
        O0 = findViewById(R.id.zuia_article_error_view)
        P0 = findViewById(R.id.zuia_article_loading_view)
        S0 = ArticleContentWebViewClient(this)
        setUpWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        K0.settings.javaScriptEnabled = true
        K0.webViewClient = S0
    }

    fun render(renderingUpdate: (ArticleContentRendering) -> ArticleContentRendering) {
        J0 = renderingUpdate(J0)
        val state = J0.state
        setBackgroundColor(state.backgroundColor)
        K0.setBackgroundColor(state.backgroundColor)
        Q0.render(renderer(2))
        val article = state.articleData
        if (article != null && article != shownArticle) {
            shownArticle = article
            val html = article.htmlBody
            if (html != null) {
                K0.loadDataWithBaseURL(article.baseUrl, html, "text/html", "UTF-8", article.htmlUrl?.toString())
            } else if (article.htmlUrl != null) {
                K0.loadUrl(article.htmlUrl.toString())
            }
        }
    }

    /** Shows the retry message in place of the page. */
    fun n() {
        P0.isGone = true
        N0.isGone = true
        O0.render(renderer(0))
        O0.isVisible = true
    }

    /** Shows the loading indicator in place of the page. */
    fun o() {
        O0.isGone = true
        N0.isGone = true
        P0.render(renderer(1))
        P0.isVisible = true
    }

    /** The content renderer of [mode] (see [ArticleContentRenderer]) as the update of a child view's rendering. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> renderer(mode: Int) = ArticleContentRenderer(this, mode) as (T) -> T
}
