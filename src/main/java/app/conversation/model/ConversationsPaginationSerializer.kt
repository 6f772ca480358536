/*
 * Serializes ConversationsPagination as a structure of two required elements, a conversations list
 * and a hasMore flag. Writing emits both in index order inside one begin and end structure pair.
 * Reading accepts elements in whatever order the decoder yields, notes each one in a bit mask, and
 * hands the mask with the values to the ConversationsPagination constructor. The list serializer
 * comes from ConversationsPagination's own childSerializers table at index 0, so that slot must
 * stay the conversations serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.conversation.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ConversationsPaginationSerializer : GeneratedSerializer<ConversationsPagination> {
    /**
     * The order of the addElement calls fixes the indices 0 and 1 that serialize, deserialize and
     * childSerializers rely on.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("zendesk.conversationkit.android.model.ConversationsPagination", this, 2).apply {
            addElement("conversations", false)
            addElement("hasMore", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(ConversationsPagination.childSerializers[0]!!.value, Boolean.serializer())

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ConversationsPagination) {
        val desc = descriptor
        val beginStructure = encoder.beginStructure(desc)

        beginStructure.encodeSerializableElement(
            desc,
            0,
            ConversationsPagination.childSerializers[0]!!.value as KSerializer<List<Conversation>>,
            value.conversations
        )
        beginStructure.encodeBooleanElement(desc, 1, value.hasMore)
        beginStructure.endStructure(desc)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ConversationsPagination {
        val desc = descriptor
        val beginStructure = decoder.beginStructure(desc)
        val childSerializers = ConversationsPagination.childSerializers

        // Bit 1 marks conversations and bit 2 marks hasMore, so a complete input ends with 3 and
        // one lacking conversations ends with 2.
        var bitStack = 0
        var conversationsVar: List<Conversation>? = null
        var hasMoreVar = false

        var loop = true
        while (loop) {
            when (val index = beginStructure.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    // The previous value is passed back in, letting the decoder combine a repeated
                    // element with what was already read.
                    conversationsVar = beginStructure.decodeSerializableElement(
                        desc, 0, childSerializers[0]!!.value,
                        conversationsVar
                    ) as List<Conversation>?
                    bitStack = bitStack or 0x0001
                }
                1 -> {
                    hasMoreVar = beginStructure.decodeBooleanElement(desc, 1)
                    bitStack = bitStack or 0x0002
                }
                else -> throw UnknownFieldException(index)
            }
        }
        beginStructure.endStructure(desc)

        return ConversationsPagination(bitStack, conversationsVar, hasMoreVar)
    }
}
