package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Status of a message that is no longer available. */
@Serializable
@SerialName("unavailable")
data object Unavailable : MessageStatus(DownloadStatusType.UNAVAILABLE)
