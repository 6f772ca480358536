@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.conversation.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * A text form field. Encoded by TextSerializer as "text"; element 0, fieldType, is written through
 * ConversationEntry.writeSelf.
 */
@Serializable(with = TextSerializer::class)
@SerialName("text")
data class Text(
    override val id: String,
    val name: String,
    override val label: String,
    val placeholder: String,
    val minSize: Int,
    val maxSize: Int,
    val text: String,
) : ConversationEntry(FieldType2.TEXT) {
    /** Deserialization constructor; the bits of [seen] mark the fields that were present. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        seen: Int,
        fieldType: FieldType2?,
        id: String?,
        name: String?,
        label: String?,
        placeholder: String?,
        minSize: Int,
        maxSize: Int,
        text: String?,
    ) : this(
        id.also {
            // all eight elements are required
            if (0xff != (seen and 0xff)) {
                throwMissingFieldException(seen, 0xff, TextSerializer.descriptor)
            }
        }!!,
        name!!,
        label!!,
        placeholder!!,
        minSize,
        maxSize,
        text!!,
    )

    companion object {
        // Serializer of the field type enum, indexed by element position
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { FieldType2.serializer() },
            null, null, null, null, null, null, null,
        )
    }
}
