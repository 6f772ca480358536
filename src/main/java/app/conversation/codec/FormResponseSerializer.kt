/*
 * Encodes and decodes FormResponse as a five-element structure: role, metadata, payload, fields
 * and quotedMessageId, in that index order. The metadata map and fields list use serializers taken
 * from FormResponse._childSerializers by index and cast to their concrete types, while the string
 * elements use built-in serializers. Decoding fills one local per element, marks each seen element
 * in a bit field, then checks the required bits before building the object, so absent optional
 * elements stay null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.codec

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object FormResponseSerializer : GeneratedSerializer<FormResponse> {
    /**
     * The second addElement argument marks optional elements; only metadata and payload may be
     * missing from input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("formResponse", this, 5).apply {
        addElement("role", false)
        addElement("metadata", true)
        addElement("payload", true)
        addElement("fields", false)
        addElement("quotedMessageId", false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: FormResponse) {
        val serialDesc = descriptor
        // Entries are read through .value, and only indices 1 and 3 are used; the other elements
        // use String serializers directly.
        val childSerializers = FormResponse._childSerializers
        val output = encoder.beginStructure(serialDesc)
        output.encodeStringElement(serialDesc, 0, value.role)
        // A null metadata is left out unless the format asks to encode defaults; decoding
        // tolerates its absence because element 1 is optional.
        if (output.shouldEncodeElementDefault(serialDesc, 1) || value.metadata != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, childSerializers[1].value as KSerializer<Map<String, Any?>>, value.metadata)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || value.payload != null) {
            output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), value.payload)
        }
        // fields and quotedMessageId are always written, matching their required status on decode.
        output.encodeSerializableElement(serialDesc, 3, childSerializers[3].value as KSerializer<List<ContentDto>>, value.fields)
        output.encodeStringElement(serialDesc, 4, value.quotedMessageId)
        output.endStructure(serialDesc)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): FormResponse {
        val serialDesc = descriptor
        val childSerializers = FormResponse._childSerializers
        val input = decoder.beginStructure(serialDesc)
        var bitField0 = 0
        var field0: String? = null
        var field1: Map<String, Any?>? = null
        var field2: String? = null
        var field3: List<ContentDto>? = null
        var field4: String? = null
        var index = input.decodeElementIndex(serialDesc)
        // Elements may arrive in any order; an index outside 0..4 throws UnknownFieldException.
        loop@while (index != CompositeDecoder.DECODE_DONE) {
            when (index) {
                0 -> {
                    field0 = input.decodeStringElement(serialDesc, 0)
                    bitField0 = bitField0 or 0x1
                }
                1 -> {
                    field1 = input.decodeNullableSerializableElement(serialDesc, 1, childSerializers[1].value as KSerializer<Map<String, Any?>>, field1)
                    bitField0 = bitField0 or 0x2
                }
                2 -> {
                    field2 = input.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), field2)
                    bitField0 = bitField0 or 0x4
                }
                3 -> {
                    field3 = input.decodeSerializableElement(serialDesc, 3, childSerializers[3].value as KSerializer<List<ContentDto>>, field3)
                    bitField0 = bitField0 or 0x8
                }
                4 -> {
                    field4 = input.decodeStringElement(serialDesc, 4)
                    bitField0 = bitField0 or 0x10
                }
                else -> throw UnknownFieldException(index)
            }
            index = input.decodeElementIndex(serialDesc)
        }
        input.endStructure(serialDesc)
        // role, fields and quotedMessageId are required; metadata and payload are optional.
        if ((bitField0 and 0x19) != 0x19) {
            // Example: role, payload and fields present but no quotedMessageId gives bitField0
            // 0x1|0x4|0x8 = 0xD; 0xD and 0x19 is 0x9, not 0x19, so this throws.
            throwMissingFieldException(bitField0, 0x19, serialDesc)
        }
        return FormResponse(role = field0!!, metadata = field1, payload = field2, fields = field3!!, quotedMessageId = field4!!)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = FormResponse._childSerializers
        // Optional elements 1 and 2 are wrapped in nullable so the listed serializers match the
        // nullable encode and decode calls; the array order must follow the descriptor.
        return arrayOf(String.serializer(), (childSerializers[1].value as KSerializer<Map<String, Any?>>).nullable, String.serializer().nullable, childSerializers[3].value, String.serializer())
    }
}
