package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * Estimated response time on the wire: lower and upper bounds in seconds.
 */
@Serializable
internal data class ResponseTimeDto(val lower: Long, val upper: Long)
