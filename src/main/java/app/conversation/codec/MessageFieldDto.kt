package app.conversation.codec

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * A form field of a form or form response message. Every key must be present; the nullable ones
 * may be null.
 */
@Serializable(with = MessageFieldDtoSerializer::class)
internal data class MessageFieldDto(
    val id: String,
    val name: String,
    val label: String,
    val type: String,
    val metadata: Map<String, String?>?,
    val placeholder: String?,
    val text: String?,
    val minSize: Int?,
    val maxSize: Int?,
    val email: String?,
    val options: List<SendFieldSelectDto>?,
    val select: List<SendFieldSelectDto>?,
    val selectSize: Int?,
) {
    companion object {
        // Serializers of the elements, indexed by element position
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<Any>>> = Array(13) { index ->
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                when (index) {
                    4 -> MapSerializer(String.serializer(), String.serializer().nullable)
                    7, 8, 12 -> Int.serializer()
                    10, 11 -> ListSerializer(SendFieldSelectDto.serializer())
                    else -> String.serializer()
                } as KSerializer<Any>
            }
        }
    }
}
