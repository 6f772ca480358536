/*
 * Immutable values the image viewer shows: image address, header texts, logo, colors and an
 * optional authorization token.
 */
package imageviewer

import android.net.Uri
import androidx.annotation.ColorInt

internal data class ImageViewerState(
    val uri: String?,
    val title: String?,
    val description: String?,
    val logo: Uri?,
    @ColorInt val toolbarColor: Int?,
    @ColorInt val statusBarColor: Int?,
    val authorizationToken: String?,
)
