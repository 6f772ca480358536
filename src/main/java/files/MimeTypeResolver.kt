package files

import android.net.Uri
import android.webkit.MimeTypeMap
import java.util.Locale

/** The MIME type of a picked file, from its URI's file extension. */
object MimeTypeResolver {
    /** Moved as it stands from app/support/util/CloseUtils.kt (`Uri.mimeType()`), a merged class that can't compile. */
    fun resolveMimeType(uri: Uri): String {
        val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        // Lowercasing makes "JPG" and "jpg" resolve alike. No extension or an unknown one yields "".
        val extension = fileExtensionFromUrl.lowercase(Locale.ROOT)
        val mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        if (mimeTypeFromExtension != null) {
            return mimeTypeFromExtension.lowercase(Locale.ROOT)
        }
        return ""
    }
}
