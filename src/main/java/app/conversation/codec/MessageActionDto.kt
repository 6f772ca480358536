/*
 * Serializable description of one message action, in which every attribute except id and type may
 * hold null.
 */
package app.conversation.codec

import kotlinx.serialization.Serializable

@Serializable
internal data class MessageActionDto(
    val id: String,
    val type: String,
    val text: String?,
    val uri: String?,
    val default: Boolean?,
    val iconUrl: String?,
    val fallback: String?,
    val payload: String?,
    val metadata: Map<String, String>?,
    val amount: Long?,
    val currency: String?,
    val state: String?,
    val openOnReceive: Boolean?,
    val size: String?,
)
