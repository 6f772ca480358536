/*
 * Reply action serialized as "reply" and tagged ActionType.REPLY, with text, an optional icon URL,
 * a payload and metadata that defaults to empty.
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("reply")
data class ReplyMessage(
    override val id: String,
    val metadata: Map<String, String> = emptyMap(),
    val text: String,
    val iconUrl: String?,
    val payload: String,
) : MessageAction(ActionType.REPLY)
