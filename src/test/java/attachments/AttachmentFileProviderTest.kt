package attachments

import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * A file attachment the messaging client keeps opens for another app through the manifest's FileProvider,
 * under the authority the messaging screens build from the package name.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentFileProviderTest {
    @Test
    fun aKeptAttachmentIsReadableThroughTheProvidersContentUri() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(AttachmentFileStore(app).cacheDir().apply { mkdirs() }, "invoice.pdf")
        file.writeText("%PDF-1.4 invoice")

        val uri = FileProvider.getUriForFile(app, app.packageName + ".zendesk.messaging.provider", file)
        assertEquals("content", uri.scheme)
        assertEquals("%PDF-1.4 invoice", app.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }
}
