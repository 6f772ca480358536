/*
 * Converts TextMessageDto under the serial name "text" with the elements role, metadata, payload
 * and text. metadata and payload are optional. serialize skips them when they are null unless the
 * format asks for defaults, and deserialize accepts input that lacks them. role and text are
 * required, and every element read is tracked in a bit set that is checked after decoding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.codec

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object TextDtoSerializer : GeneratedSerializer<TextMessageDto> {
    /**
     * Element indices 0 to 3 declared here are shared by serialize, childSerializers and the bits
     * of seen in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("text", this, 4).apply {
        addElement("role", false)
        // The true flag marks the element optional, so its absence does not count as a missing
        // field.
        addElement("metadata", true)
        addElement("payload", true)
        addElement("text", false)
    }

    override fun serialize(encoder: Encoder, value: TextMessageDto) {
        encoder.encodeStructure(descriptor) {
            val childSerializers = TextMessageDto.childSerializers
            val payload = value.payload
            val metadata = value.metadata
            encodeStringElement(descriptor, 0, value.role)

            // A null metadata is omitted unless shouldEncodeElementDefault returns true, in which
            // case the null itself is written.
            if (shouldEncodeElementDefault(descriptor, 1) || metadata != null) {
                encodeNullableSerializableElement(descriptor, 1, childSerializers[1].value, metadata)
            }

            if (shouldEncodeElementDefault(descriptor, 2) || payload != null) {
                encodeNullableSerializableElement(descriptor, 2, StringSerializer, payload)
            }

            encodeStringElement(descriptor, 3, value.text)
        }
    }

    /**
     * The order must match the descriptor; index 1 wraps the companion's map serializer in
     * .nullable so it accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = TextMessageDto.childSerializers
        return arrayOf(
            StringSerializer,
            childSerializers[1].value.nullable,
            StringSerializer.nullable,
            StringSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): TextMessageDto {
        var index: Int
        var role: String? = null
        // Optional elements stay null when absent and are passed to the DTO unchanged.
        var metadata: Map<String, String>? = null
        var payload: String? = null
        var text: String? = null
        // One bit per element read; "role" and "text" (bits 0 and 3) are required.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            val childSerializers = TextMessageDto.childSerializers
            loop@ while (true) {
                index = decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        role = decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        metadata = decodeNullableSerializableElement(descriptor, 1, childSerializers[1].value, metadata) as Map<String, String>?
                        seen = seen or 2
                    }
                    2 -> {
                        payload = decodeNullableSerializableElement(descriptor, 2, StringSerializer, payload)
                        seen = seen or 4
                    }
                    3 -> {
                        text = decodeStringElement(descriptor, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Mask 9 covers bits 0 and 3, which belong to role and text. Input with role and text but
        // no payload gives seen = 1 or 2 or 8 = 11, and 11 and 9 is 9, so it passes. Input lacking
        // text gives at most 7, and 7 and 9 is 1, so it throws.
        if (9 != (seen and 9)) {
            throwMissingFieldException(seen, 9, descriptor)
        }
        // The positional arguments follow element order, and the casts hold because the mask check
        // guarantees that role and text were read.
        return TextMessageDto(role as String, metadata, payload, text as String)
    }
}
