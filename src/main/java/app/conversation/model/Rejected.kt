package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Status of a message the service refused. */
@Serializable
@SerialName("rejected")
data object Rejected : MessageStatus(DownloadStatusType.REJECTED)
