/*
 * Opens a tapped URI through UriHandler after mapping the source string to a UriSource. The call
 * always passes false as its third argument and forwards the extension source unchanged.
 */
package app.conversation.view

import app.function.TriFunction
import app.model.ExtensionSource
import app.uri.UriSource
import app.view.BaseViewHolder
import conversation.UriHandler

internal class SourceHandler(
    holder: BaseViewHolder,
    private val handler: UriHandler,
    private val kind: Int,
    ) : TriFunction<String, String, ExtensionSource, Unit> {
    override fun invoke(uri: String, source: String, sourceType: ExtensionSource) {
        // Whatever kind is, the URI opens only when fromValue recognises the source; otherwise the
        // tap is dropped silently.
        when (kind) {
            0 -> {
                val uriSource = UriSource.fromValue(source)
                if (uriSource != null) {
                    handler.openUri(uri, uriSource, false, sourceType)
                }
            }
            else -> {
                val uriSource = UriSource.fromValue(source)
                if (uriSource != null) {
                    handler.openUri(uri, uriSource, false, sourceType)
                }
            }
        }
    }
}
