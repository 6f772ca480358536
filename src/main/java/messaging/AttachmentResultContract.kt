/*
 * Defines the file-picker contract. The input MIME type goes into a GET_CONTENT intent for
 * openable files with multiple selection allowed, and the result becomes a list of URI strings.
 */
package messaging

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/** Picks files to attach (any type, several at once); the result is the picked files' URIs as strings. */
class AttachmentResultContract : ActivityResultContract<String, List<String>>() {
    override fun createIntent(context: Context, input: String): Intent =
        Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(input)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

    override fun parseResult(resultCode: Int, intent: Intent?): List<String> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
        val clip = intent.clipData
        // With several picks the URIs come in clipData, one per item; a single pick may set only
        // data, giving one item, or none when data is absent.
        return if (clip != null) {
            (0 until clip.itemCount).map { clip.getItemAt(it).uri.toString() }
        } else {
            listOfNotNull(intent.data?.toString())
        }
    }
}
