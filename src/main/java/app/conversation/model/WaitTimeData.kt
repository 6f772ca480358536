package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * Queue position and estimated response time of a conversation waiting for an agent.
 */
@Serializable(with = WaitTimeDataSerializer::class)
internal data class WaitTimeData(
    val queuePosition: Int,
    val lowestQueuePosition: Int,
    val responseTime: ResponseTimeDto?,
    val isInitialRouting: Boolean,
)
