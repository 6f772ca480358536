package app.download

import android.app.DownloadManager
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import app.chat2.OpenFileAttachment
import app.conversation.model.Downloading
import app.conversation.model.File2
import app.conversation.model.Message
import app.conversation.model.MessageStatus
import app.downloadstatus.DownloadStatusMapper
import app.messaging.setup.ZendeskStateHolder
import chat.session.ChatRequestHandler
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A file message's attachment opened from the conversation screen (the download handling of the merged
 * chat/session/ChatRequestHandler.kt, which can't compile): a copy already downloaded into the app's Documents
 * folder opens as it is; otherwise the platform's download manager downloads it there (with the user's
 * Authorization when the chat service holds it) and its message shows as downloading until a download-complete
 * broadcast (or the poll interval) finds the download finished (sent) or failed (download failed).
 */
internal class AttachmentDownloads(private val environment: DownloadEnvironment) {
    private val statusMapper = DownloadStatusMapper()

    /** The file to open when [message]'s copy is kept; else null, its download started and [onStatus] told of it. */
    suspend fun open(message: Message, conversationId: String, onStatus: (Message) -> Unit): OpenFileAttachment? {
        val content = message.content as? File2 ?: return null
        val fileName = content.altText.ifEmpty { Uri.parse(content.mediaUrl).lastPathSegment.orEmpty() }
        val nameExtension = "." + fileName.substringAfterLast(".")
        val urlExtension = "." + content.mediaUrl.substringAfterLast(".")
        // When the file name and the URL disagree on the extension, the URL's extension wins. The message and
        // conversation ids keep equal file names apart; slashes become "_", so the name stays one segment.
        val extension = if (nameExtension != urlExtension) urlExtension else nameExtension
        val localName = (fileName.substringBeforeLast(".") + "_" + message.id + "_" + conversationId + extension)
            .replace('/', '_').replace('\\', '_')
        val file = File(environment.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), localName)
        if (file.exists()) return OpenFileAttachment(file, content.mediaType)

        val request = DownloadManager.Request(Uri.parse(content.mediaUrl))
            .setDestinationInExternalFilesDir(environment.context, Environment.DIRECTORY_DOCUMENTS, localName)
            .setMimeType(content.mediaType)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        authorization(content.mediaUrl)?.let { request.addRequestHeader("Authorization", it) }
        val downloadId = environment.downloadManager.enqueue(request)
        onStatus(message.copy(status = Downloading()))
        // undispatched: the watch listens for the broadcast before this returns
        environment.coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            onStatus(message.copy(status = watch(downloadId)))
        }
        return null
    }

    /** The finished download's status: its row is looked at again on each download-complete broadcast, or poll. */
    private suspend fun watch(downloadId: Long): MessageStatus {
        val receiver = DownloadCompleteReceiver(environment.coroutineScope, environment.downloadManager, statusMapper)
        ContextCompat.registerReceiver(environment.context, receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
        try {
            while (true) {
                environment.downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                    .use { statusMapper(it) }?.let { return it.status }
                withTimeoutOrNull(DownloadEnvironment.pollIntervalMillis) { receiver.sharedStatusEvents.first() }
            }
        } finally {
            environment.context.unregisterReceiver(receiver)
        }
    }

    companion object {
        /** Whether [url] is media the chat service holds (a private attachment), which it gives the user only. */
        fun needsAuthorization(url: String): Boolean =
            ZendeskStateHolder.messaging?.conversationKit?.config?.baseUrl?.let { url.startsWith(it) } == true

        /** The signed-in user's Authorization for [url] when it needs it; else none. */
        suspend fun authorization(url: String): String? {
            if (!needsAuthorization(url)) return null
            val user = ZendeskStateHolder.messaging?.conversationKit?.getUser() ?: return null
            return ChatRequestHandler.authorization(user.id, user.authenticationType)
        }
    }
}
