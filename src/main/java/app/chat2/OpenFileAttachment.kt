package app.chat2

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Data class equality compares both the file and the mimeType.
 */
internal data class OpenFileAttachment(
    val file: File,
    val mimeType: String
) : ConversationExtension {

    /**
     * Opens the file in an app that views its type, from [fragment]'s screen (moved as it stands from the merged
     * MessagingEventCollector's open-file branch).
     */
    fun open(fragment: Fragment) {
        val application = fragment.requireContext()
        // The authority must match a FileProvider declared for this package. getUriForFile
        // throws IllegalArgumentException for a file outside its configured paths.
        val uriForFile = FileProvider.getUriForFile(application, application.packageName + ".zendesk.messaging.provider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uriForFile, mimeType)
        // Without this grant the viewing app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            fragment.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // No installed app can open this file type
        }
    }
}
