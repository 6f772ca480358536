package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status of a message whose attachment failed to download.
 */
@Serializable(with = DownloadFailedMessageSerializer::class)
@SerialName("download_failed")
internal data class DownloadFailedMessage(
    private val downloadStatusType: DownloadStatusType,
    val id: String = "DOWNLOAD_FAILED",
) : MessageStatus(downloadStatusType)
