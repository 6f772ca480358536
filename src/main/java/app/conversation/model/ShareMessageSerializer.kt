/*
 * Reads and writes ShareMessage as a three-element structure: the action type, the id and an
 * optional string-to-string metadata map. Decoding accepts elements in any order the decoder
 * reports, rejects unknown indices and then checks the required ones. Encoding calls
 * MessageAction.write first, then writes id and, when needed, metadata. The descriptor,
 * childSerializers and the index numbers in both methods share one order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ShareMessageSerializer : GeneratedSerializer<ShareMessage> {
    /**
     * This order (0 messageActionType, 1 id, 2 metadata) is what decodeElementIndex returns and
     * what both methods switch on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("share", ShareMessageSerializer, 3).apply {
        addElement("messageActionType", isOptional = false)
        addElement("id", isOptional = false)
        addElement("metadata", isOptional = true)
    }

    /**
     * Entries line up with descriptor indices, so the map serializer at position 2 describes
     * metadata.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            ActionType.serializer(),
            String.serializer(),
            MapSerializer(String.serializer(), String.serializer())
        )

    override fun deserialize(decoder: Decoder): ShareMessage = decoder.decodeStructure(descriptor) {
        var typeName: ActionType? = null
        var id: String? = null
        var metadata: Map<String, String>? = null

        loop@ while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    break@loop
                }
                0 -> typeName = decodeSerializableElement(descriptor, i, ActionType.serializer(), typeName)
                1 -> id = decodeStringElement(descriptor, i)
                2 -> metadata = decodeSerializableElement(
                    descriptor,
                    i,
                    MapSerializer(String.serializer(), String.serializer()),
                    metadata
                )
                else -> throw UnknownFieldException(i)
            }
        }

        // An absent type or id fails requireNotNull with IllegalArgumentException. Absent metadata
        // becomes an empty map, which matches the rule the encoder uses to leave it out.
        ShareMessage(requireNotNull(typeName), requireNotNull(id), metadata ?: emptyMap())
    }

    override fun serialize(encoder: Encoder, value: ShareMessage) = encoder.encodeStructure(descriptor) {
        // Only indices 1 and 2 are written below, so the action type at index 0 comes only from
        // this call.
        MessageAction.write(value, this, descriptor)
        encodeStringElement(descriptor, 1, value.id)

        // Empty metadata is the default and is only written when defaults are encoded
        if (shouldEncodeElementDefault(descriptor, 2) || value.metadata.isNotEmpty()) {
            // Example: with defaults off, empty metadata writes nothing here and decodes back as
            // emptyMap(), while {"k":"v"} is written either way.
            encodeSerializableElement(descriptor, 2, MapSerializer(String.serializer(), String.serializer()), value.metadata)
        }
    }
}
