package attachments

import android.content.Context
import java.io.File

/** Where files picked for upload are copied before they are sent: a folder of the app's cache. */
class AttachmentFileStore(val context: Context) {
    fun cacheDir(): File = File(context.cacheDir, "attachments")
}
