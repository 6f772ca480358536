package zendesk.ui.android.conversation.conversationextension

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import be.alvirel.mobileappclient.R
import conversation.extension.ConversationExtensionHandler
import conversation.extension.WebSdkRendering
import loading.LoadingIndicatorView
import ok.HeaderView
import retryerror.RetryErrorView

/**
 * A conversation extension's sheet: a header (back, title, close) over the extension's page, which shows
 * a loading indicator while it loads and a retry message when it fails. Which of them shows, and which page,
 * follow the rendering's state; what happens in the page goes to the rendering's listeners.
 */
class ConversationExtensionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The current rendering. */
    var J0 = ConversationExtensionRendering()
        private set

    private val header: HeaderView
    private val webView: WebView
    private val loadingView: LoadingIndicatorView
    private val errorView: RetryErrorView

    /** The page the web view was last asked to load; cleared when a page fails, so a retry loads it again. */
    private var loadedUrl: String? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.zuia_view_conversation_extension, this)
        header = findViewById(R.id.zuia_conversation_extension_header)
        webView = findViewById(R.id.zuia_conversation_extension_web_view)
        loadingView = findViewById(R.id.zuia_conversation_extension_loading)
        errorView = findViewById(R.id.zuia_conversation_extension_error)
        setUpWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            private var failed = false

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                failed = false
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (!failed) J0.onPageLoaded()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    failed = true
                    J0.onPageError()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                J0.onUrlLoading(request.url.toString())
                return true
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                if (title != null) handler<String, Unit>(0)(title)
            }
        }
    }

    fun render(renderingUpdate: (ConversationExtensionRendering) -> ConversationExtensionRendering) {
        J0 = renderingUpdate(J0)
        val state = J0.i
        setBackgroundColor(state.backgroundColor)
        header.render(handler(2))
        if (state.userAgent.isNotEmpty()) webView.settings.userAgentString = state.userAgent
        when (state.contentState) {
            WebSdkRendering.LOADING -> {
                loadingView.render(handler(1))
                show(loadingView)
                if (state.url != loadedUrl) {
                    loadedUrl = state.url
                    webView.loadUrl(state.url)
                }
            }
            WebSdkRendering.SUCCESS -> show(webView)
            WebSdkRendering.ERROR -> {
                errorView.render(handler(3))
                show(errorView)
                loadedUrl = null
            }
        }
    }

    private fun show(shown: View) {
        for (view in listOf(webView, loadingView, errorView)) {
            view.visibility = if (view === shown) View.VISIBLE else View.INVISIBLE
        }
    }

    /** The extension handler of [id] (see [ConversationExtensionHandler]) as a rendering update or listener. */
    @Suppress("UNCHECKED_CAST")
    private fun <T, R> handler(id: Int) = ConversationExtensionHandler(this, id) as (T) -> R
}
