/*
 * Request body that pairs the sending author's info with one activity payload.
 */
package app.conversation.codec

import kotlinx.serialization.Serializable

@Serializable
internal data class ActivityDataRequestDto(
    val author: MessageRequestInfo,
    val activity: ActivityDataDto
)
