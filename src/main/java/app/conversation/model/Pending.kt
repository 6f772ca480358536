/*
 * Pending message status whose id defaults to "PENDING", serialized by PendingStatusSerializer as
 * "pending".
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = PendingStatusSerializer::class)
@SerialName("pending")
data class Pending(val id: String = "PENDING"): MessageStatus(DownloadStatusType.PENDING)
