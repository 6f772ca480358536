package app.conversation.codec

import kotlinx.serialization.SerialName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A text message request body for sending to the API.
 */
@Serializable
@SerialName("text")
internal data class TextMessageDto(
    val role: String,
    val metadata: Map<String, String?>? = null,
    val payload: String? = null,
    val text: String,
) : MessageContentRequestBody() {
    /**
     * The output includes the full text, payload and metadata values.
     */
    override fun toString(): String =
        "Text(role=$role, metadata=$metadata, payload=$payload, text=$text)"

    companion object {
        // The child serializers of the generated serializer, indexed by element position
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<Any>>> = generatedChildSerializers({ serializer() }, 4)
    }
}
