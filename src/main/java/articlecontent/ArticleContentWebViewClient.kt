/*
 * Drives the article view's loading lifecycle from WebView callbacks and reports each phase
 * through J0.onStatusChanged: LOADING when a page starts, SUCCESS when it finishes at full
 * progress, and FAILED on a main-frame error. On success it hides P0 and O0, shows N0 and K0, and
 * shows Q0 only when the state has attachments. Link navigation is handed to J0.onUrlClicked,
 * whose boolean result decides whether the WebView loads the URL itself.
 */
package articlecontent

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import androidx.constraintlayout.widget.ConstraintSet
import be.alvirel.mobileappclient.R
import zendesk.ui.android.conversation.articleviewer.articlecontent.ArticleContentView

@Suppress("DEPRECATION")
internal class ArticleContentWebViewClient(
    private val articleContentView: ArticleContentView
) : WebViewClientCompat() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Only a progress of exactly 100 counts as finished; any other value, or a null view,
        // leaves the views and the status unchanged.
        when (view?.progress) {
            100 -> {
                articleContentView.P0.isGone = true
                articleContentView.O0.isGone = true

                articleContentView.N0.isVisible = true
                articleContentView.K0.isVisible = true
                articleContentView.Q0.isVisible = (articleContentView.J0.state.attachmentList.isNotEmpty())
                val layout = articleContentView.R0
                // With attachments, the constraints of the attachment view are cleared; without
                // them, those of the web view are cleared instead. In both cases the edited clone
                // is applied and a relayout is requested.
                if (articleContentView.J0.state.attachmentList.isNotEmpty()) {
                    articleContentView.Q0.isVisible = true
                    ConstraintSet().apply {
                        clone(layout)
                        clear(R.id.zuia_article_attachment_view)
                        applyTo(layout)
                    }
                    layout.setConstraintSet(null)
                    layout.requestLayout()
                } else {
                    articleContentView.Q0.isVisible = false
                    ConstraintSet().apply {
                        clone(layout)
                        clear(R.id.article_loading_view_web_view)
                        applyTo(layout)
                    }
                    layout.setConstraintSet(null)
                    layout.requestLayout()
                }
                articleContentView.J0.onStatusChanged.invoke(ArticleStatus.SUCCESS)
            }
        }
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        articleContentView.o()
        // The scroll is posted to run on a later turn of the UI thread, which resets N0 to the top
        // for each new page.
        articleContentView.N0.post {
            articleContentView.N0.scrollTo(0, 0)
        }
        articleContentView.J0.onStatusChanged.invoke(ArticleStatus.LOADING)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // A true result stops the WebView from loading the URL; false lets it load normally.
        return articleContentView.J0.onUrlClicked.invoke(request.url.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // This is the older string overload; a null url falls back to the default behavior.
        return if (url != null) articleContentView.J0.onUrlClicked.invoke(url) else super.shouldOverrideUrlLoading(view, url)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceErrorCompat
    ) {
        if (request.isForMainFrame) {
            articleContentView.n()
            // FAILED is reported only for errors of the main frame, not for subresources.
            articleContentView.J0.onStatusChanged.invoke(ArticleStatus.FAILED)
        }
        // The older four-argument onReceivedError is forwarded to only when this WebView can
        // expose both the error code and the description, and only for main-frame requests.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE) &&
            WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION) &&
            request.isForMainFrame
        ) {
            onReceivedError(
                view,
                error.errorCode,
                error.description.toString(),
                request.url.toString()
            )
        }
    }
}
