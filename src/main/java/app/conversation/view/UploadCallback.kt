/*
 * Forwards a URI, its size and its extension source to WebViewUriHandler.openWebView, and the
 * source string is not passed on.
 */
package app.conversation.view

import app.function.QuadFunction
import app.model.ExtensionSource
import app.model.Size
import conversation.WebViewUriHandler

internal class UploadCallback(
    private val handler: WebViewUriHandler,
    private val kind: Int,
    ) : QuadFunction<String, Size, String, ExtensionSource, Unit> {
    override fun invoke(uri: String, size: Size, source: String, sourceType: ExtensionSource) {
        // Every kind value reaches the same openWebView call.
        when (kind) {
            0 -> handler.openWebView(uri, size, sourceType)
            else -> handler.openWebView(uri, size, sourceType)
        }
    }
}
