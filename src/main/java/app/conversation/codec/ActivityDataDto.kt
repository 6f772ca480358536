/*
 * Serializable holder for a single activity type string.
 */
package app.conversation.codec

import kotlinx.serialization.Serializable

@Serializable
internal data class ActivityDataDto(
    val type: String,
)
