/*
 * Sent message status whose id defaults to "SENT", serialized by SentSerializer as "sent".
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = SentSerializer::class)
@SerialName("sent")
data class Sent(val id: String = "SENT"): MessageStatus(DownloadStatusType.SENT)
