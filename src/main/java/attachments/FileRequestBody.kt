/*
 * OkHttp request body backed by a file, which is read again each time the body is written.
 */
package attachments

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/** A request body that streams [file]. */
class FileRequestBody(private val file: File, private val contentType: MediaType?) : RequestBody() {
    override fun contentType(): MediaType? = contentType

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        // use closes the file's source even when writing throws.
        file.source().use { sink.writeAll(it) }
    }
}
