/*
 * Declares the select entry of a conversation, tagged with FieldType2.SELECT through
 * ConversationEntry and encoded by SelectSerializer.
 */
package app.conversation.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = SelectSerializer::class)
@SerialName("select")
data class Select(
    override val id: String,
    val name: String,
    override val label: String,
    val placeholder: String,
    val options: List<Option>,
    val selectSize: Int,
    val select: List<Int>,
) : ConversationEntry(FieldType2.SELECT) {
    /**
     * Slots 0, 5 and 7 line up with the fieldType, options and select elements of
     * SelectSerializer's descriptor. The list serializers encode each Option and each Int in
     * sequence, and the null slots are never read.
     */
    companion object {
        // Serializers of the enum and list elements, indexed by element position
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { FieldType2.serializer() },
            null, null, null, null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Option.serializer()) },
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Int.serializer()) },
        )
    }
}
