package app.image

import android.content.Context
import android.graphics.drawable.Drawable
import qg.a_2 as Qg

/**
 * Loads an image from a drawable resource name or from a URL, skipping repeated loads of the same source.
 */
class ImageSource {
    @JvmField
    var srcString: String? = null

    @JvmField
    var urlString: String? = null

    @JvmField
    var lastSource: String? = null

    @JvmField
    var lastUrl: String? = null

    fun load(
        context: Context,
        src: String?,
        url: String?,
        callback: (Any) -> Unit,
    ) {
        srcString = src
        urlString = url
        // On the first call with both values null, this matches the initial nulls. The caller then
        // gets ImageLoadUnchanged rather than ImageLoadResult(null).
        if (srcString == lastSource && urlString == lastUrl) {
            callback(ImageLoadUnchanged)
            return
        }
        lastSource = srcString
        lastUrl = urlString
        // src takes precedence: when it is set, url is stored but never loaded.
        if (srcString != null) {
            val drawable = y8.a_2.m(context, srcString!!)
            callback(ImageLoadResult(drawable))
            return
        }
        if (urlString != null) {
            Qg.p(context, urlString!!) { drawable: Drawable? ->
                // Ignore results for a URL that has since been replaced.
                if (url == urlString) callback(ImageLoadResult(drawable))
            }
            return
        }
        // URL is null, unset the bitmap.
        callback(ImageLoadResult(null))
    }
}
