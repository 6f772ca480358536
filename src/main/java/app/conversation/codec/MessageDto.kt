/*
 * Wire model for a message received from the API, with one property per serial key. Only id,
 * authorId, role, received and type have non-nullable types, so every other key may carry null.
 */
package app.conversation.codec

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MessageDto(
    @SerialName("_id")
    val id: String,
    val authorId: String,
    val role: String,
    val subroles: List<String>?,
    val name: String?,
    val avatarUrl: String?,
    val received: Double,
    val type: String,
    val text: String?,
    val textFallback: String?,
    val altText: String?,
    val payload: String?,
    val metadata: Map<String, String?>?,
    val mediaUrl: String?,
    val mediaType: String?,
    val mediaSize: Long?,
    val coordinates: CoordinatesDto?,
    val location: LocationDto?,
    val actions: List<MessageActionDto>?,
    val items: List<ItemDto>?,
    val displaySettings: DisplaySettingsDto?,
    val blockChatInput: Boolean?,
    val fields: List<MessageFieldDto>?,
    val quotedMessageId: String?,
    val source: GlassViewDelegate?,
    val attachmentId: String?,
    val htmlText: String?
) {
    /**
     * The count 27 equals the number of constructor properties, so each index from 0 through 26
     * has an entry. Adding or removing a property means changing this count.
     */
    companion object {
        // The child serializers of the generated serializer, indexed by element position
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<Any>>> = generatedChildSerializers({ serializer() }, 27)
    }
}
