package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * One item of a carousel message.
 */
@Serializable
internal data class ItemDto(
    val id: String,
    val title: String,
    val actions: List<MessageActionDto>,
    val size: String?,
    val metadata: Map<String, String>?,
    val mediaUrl: String?,
    val mediaType: String?,
)
