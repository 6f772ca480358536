package app.api

import android.net.Uri
import android.util.Base64
import app.conversation.codec.SyncMessageRequest
import app.conversation.codec.SyncResponse
import attachments.AttachmentApi
import attachments.AttachmentFileStore
import attachments.FileRequestBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okio.buffer
import okio.sink
import okio.source

/**
 * The signed-in user's REST clients: the conversation calls and the file upload, for the app [url] (its
 * app id, a path segment of every call) and the user [platform] (its user id).
 */
internal class ApiClientHolder(
    val url: String,
    val platform: String,
    val api: RestApi,
    private val attachmentApi: AttachmentApi,
    private val fileStore: AttachmentFileStore,
) {
    /** Moved from app/network/request/RequestBuilder.kt, a merged class that can't compile. */
    @Throws(IOException::class)
    suspend fun uploadAttachment(userId: String, conversationId: String, request: SyncMessageRequest): SyncResponse {
        val upload = request.upload
        val uri = upload.uri
        val name = upload.name
        val file: File
        // The cached copy is reused whenever it exists. A failed copy deletes it, so the next call
        // copies again from the content URI.
        try {
            // Cached copies are named after the URL-safe Base64 form of the file name.
            val fileName = Base64.encodeToString(name.toByteArray(Charsets.UTF_8), Base64.URL_SAFE)
            file = File(fileStore.cacheDir(), fileName)
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                // The empty file exists before the source is opened, so an unresolvable URI leaves
                // a file that the catch removes.
                file.createNewFile()
                val stream = fileStore.context.contentResolver.openInputStream(Uri.parse(uri))
                    ?: throw IOException("Content resolver failed to find source for $uri")
                stream.source().buffer().use { source ->
                    FileOutputStream(file, false).sink().buffer().use { sink ->
                        sink.writeAll(source)
                    }
                }
            }
        } catch (e: Exception) {
            val fileName = Base64.encodeToString(name.toByteArray(Charsets.UTF_8), Base64.URL_SAFE)
            File(fileStore.cacheDir(), fileName).delete()
            throw e
        }
        val requestBody = FileRequestBody(file, upload.mimeType.toMediaTypeOrNull())
        // If the upload throws, the cached copy is deleted, so the next call copies again from
        // the content URI.
        val response = try {
            attachmentApi.upload(
                userId,
                url,
                conversationId,
                request.author,
                request.metadata,
                MultipartBody.Part.createFormData("source", upload.name, requestBody)
            )
        } catch (e: Exception) {
            file.delete()
            throw e
        }
        // The cached copy is removed after a successful upload.
        file.delete()
        return response
    }
}
