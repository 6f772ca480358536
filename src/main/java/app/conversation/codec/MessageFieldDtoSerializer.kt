/*
 * Converts MessageFieldDto to and from a kotlinx.serialization format as a thirteen-element
 * structure, running from _id at index 0 to selectSize at index 12. The descriptor,
 * childSerializers, the decode branches and the encode calls all share that index order. The four
 * leading string elements use the primitive string calls. Elements 4, 10 and 11 take their
 * serializers from the lazy array in MessageFieldDto's companion, and the rest use built-in String
 * or Int serializers made nullable. Decoding records each index in a bit mask and constructs the
 * object only once every bit is set.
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
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object MessageFieldDtoSerializer : GeneratedSerializer<MessageFieldDto> {
    /**
     * Built at object initialization by calling childSerializers(), which resolves lazy entries 4,
     * 10 and 11 at that moment.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("zendesk.conversationkit.android.internal.rest.model.MessageFieldDto") {
        val children = childSerializers()
        element("_id", children[0].descriptor)
        element("name", children[1].descriptor)
        element("label", children[2].descriptor)
        element("type", children[3].descriptor)
        element("metadata", children[4].descriptor)
        element("placeholder", children[5].descriptor)
        element("text", children[6].descriptor)
        element("minSize", children[7].descriptor)
        element("maxSize", children[8].descriptor)
        element("email", children[9].descriptor)
        element("options", children[10].descriptor)
        element("select", children[11].descriptor)
        element("selectSize", children[12].descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries must line up with the element order above, and only the first four are non-null.
        // The lazy entries are wrapped with nullable here so the descriptors for metadata, options
        // and select accept null, like the other optional elements.
        return arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), MessageFieldDto.childSerializers[4].value.nullable, String.serializer().nullable, String.serializer().nullable, Int.serializer().nullable, Int.serializer().nullable, String.serializer().nullable, MessageFieldDto.childSerializers[10].value.nullable, MessageFieldDto.childSerializers[11].value.nullable, Int.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): MessageFieldDto {
        val decoder = decoder.beginStructure(descriptor)
        // Fetched once per call. Entries 4, 10 and 11 are read below through .value, which
        // resolves each lazy serializer on first use.
        val lazyDeserializers = MessageFieldDto.childSerializers
        var id: String? = null
        var name: String? = null
        var label: String? = null
        var type: String? = null
        var metadata: Map<String, String?>? = null
        var placeholder: String? = null
        var text: String? = null
        var minSize: Int? = null
        var maxSize: Int? = null
        var email: String? = null
        var options: List<SendFieldSelectDto>? = null
        var select: List<SendFieldSelectDto>? = null
        var selectSize: Int? = null
        // Bit n marks index n as seen, so 0x1 is _id and 0x1000 is selectSize. A key that is
        // present with an explicit null still sets its bit, because the bit is set after the
        // decode call whatever that call returns.
        var seen = 0
        var done = false
        while (!done) {
            // The format decides the order in which indices arrive, so the loop accepts them in
            // any order. DECODE_DONE ends the loop, and any index above 12 is rejected.
            when (val index = decoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    done = true
                }
                0 -> {
                    id = decoder.decodeStringElement(descriptor, index)
                    seen = seen or 0x1
                }
                1 -> {
                    name = decoder.decodeStringElement(descriptor, index)
                    seen = seen or 0x2
                }
                2 -> {
                    label = decoder.decodeStringElement(descriptor, index)
                    seen = seen or 0x4
                }
                3 -> {
                    type = decoder.decodeStringElement(descriptor, index)
                    seen = seen or 0x8
                }
                4 -> {
                    // The lazy serializer is typed KSerializer<Any>, so the result is cast back.
                    // At runtime only the Map type is checked, not its key or value types.
                    @Suppress("UNCHECKED_CAST")
                    metadata = decoder.decodeNullableSerializableElement(descriptor, index, lazyDeserializers[4].value, metadata) as Map<String, String?>?
                    seen = seen or 0x10
                }
                5 -> {
                    placeholder = decoder.decodeNullableSerializableElement(descriptor, index, String.serializer(), placeholder)
                    seen = seen or 0x20
                }
                6 -> {
                    text = decoder.decodeNullableSerializableElement(descriptor, index, String.serializer(), text)
                    seen = seen or 0x40
                }
                7 -> {
                    minSize = decoder.decodeNullableSerializableElement(descriptor, index, Int.serializer(), minSize)
                    seen = seen or 0x80
                }
                8 -> {
                    maxSize = decoder.decodeNullableSerializableElement(descriptor, index, Int.serializer(), maxSize)
                    seen = seen or 0x100
                }
                9 -> {
                    email = decoder.decodeNullableSerializableElement(descriptor, index, String.serializer(), email)
                    seen = seen or 0x200
                }
                10 -> {
                    // Same unchecked cast as metadata. A List with another element type would fail
                    // only later, when an element is read as SendFieldSelectDto.
                    @Suppress("UNCHECKED_CAST")
                    options = decoder.decodeNullableSerializableElement(descriptor, index, lazyDeserializers[10].value, options) as List<SendFieldSelectDto>?
                    seen = seen or 0x400
                }
                11 -> {
                    @Suppress("UNCHECKED_CAST")
                    select = decoder.decodeNullableSerializableElement(descriptor, index, lazyDeserializers[11].value, select) as List<SendFieldSelectDto>?
                    seen = seen or 0x800
                }
                12 -> {
                    selectSize = decoder.decodeNullableSerializableElement(descriptor, index, Int.serializer(), selectSize)
                    seen = seen or 0x1000
                }
                else -> throw UnknownFieldException(index)
            }
        }
        decoder.endStructure(descriptor)
        // All thirteen elements are required
        if ((seen and 0x1fff) != 0x1fff) {
            // Example: a payload with every key except email ends with seen = 0x1dff, which lacks
            // bit 0x200, so this throws and names email as missing.
            throwMissingFieldException(seen, 0x1fff, descriptor)
        }
        // The four !! run only after every bit is set. Those four were decoded with
        // decodeStringElement, so they hold non-null strings. The nine optional values pass
        // through as decoded, including null.
        return MessageFieldDto(id = id!!, name = name!!, label = label!!, type = type!!, metadata = metadata, placeholder = placeholder, text = text, minSize = minSize, maxSize = maxSize, email = email, options = options, select = select, selectSize = selectSize)
    }

    override fun serialize(encoder: Encoder, value: MessageFieldDto) {
        // The same lazy array supplies the metadata, options and select serializers when encoding.
        val lazySerializers = MessageFieldDto.childSerializers

        val encoder = encoder.beginStructure(descriptor)
        // Elements are written in index order from 0 to 12, the same order the descriptor
        // declares.
        encoder.encodeStringElement(descriptor, 0, value.id)
        encoder.encodeStringElement(descriptor, 1, value.name)
        encoder.encodeStringElement(descriptor, 2, value.label)
        encoder.encodeStringElement(descriptor, 3, value.type)
        // Every element from index 4 on uses the nullable variant, so a null property goes through
        // the format's null handling rather than to the element serializer.
        encoder.encodeNullableSerializableElement(descriptor, 4, lazySerializers[4].value, value.metadata)
        encoder.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.placeholder)
        encoder.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.text)
        encoder.encodeNullableSerializableElement(descriptor, 7, Int.serializer(), value.minSize)
        encoder.encodeNullableSerializableElement(descriptor, 8, Int.serializer(), value.maxSize)
        encoder.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.email)
        encoder.encodeNullableSerializableElement(descriptor, 10, lazySerializers[10].value, value.options)
        encoder.encodeNullableSerializableElement(descriptor, 11, lazySerializers[11].value, value.select)
        encoder.encodeNullableSerializableElement(descriptor, 12, Int.serializer(), value.selectSize)
        encoder.endStructure(descriptor)
    }
}
