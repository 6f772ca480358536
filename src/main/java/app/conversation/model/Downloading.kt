/*
 * Serializable status tagged "downloading", fixing statusType to DOWNLOADING and defaulting its
 * id.
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("downloading")
internal data class Downloading(
    val id: String = "DOWNLOADING"
) : MessageStatus(
    statusType = DownloadStatusType.DOWNLOADING
)
