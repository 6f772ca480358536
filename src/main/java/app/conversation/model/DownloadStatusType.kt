package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Type of a message status; the wire names are the statuses' serial names.
 */
@Serializable
enum class DownloadStatusType {
    @SerialName("pending")
    PENDING,

    @SerialName("sent")
    SENT,

    @SerialName("failed")
    FAILED,

    @SerialName("downloading")
    DOWNLOADING,

    @SerialName("download_failed")
    DOWNLOAD_FAILED,

    @SerialName("unavailable")
    UNAVAILABLE,

    @SerialName("rejected")
    REJECTED,
}
