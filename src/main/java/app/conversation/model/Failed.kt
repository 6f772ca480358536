/*
 * Serializable status tagged "failed" that carries a failure reason and fixes statusType to
 * FAILED.
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("failed")
internal data class Failed(
    val failure: FailureReason
) : MessageStatus(
    statusType = DownloadStatusType.FAILED
)
