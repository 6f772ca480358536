/*
 * Converts ActivityDataDto to and from a structure with one required string element, "type", using
 * kotlinx.serialization. The descriptor fixes the element's name and index. serialize writes the
 * element by that index. deserialize reads elements in whatever order the decoder reports them,
 * records each one in a bit set, and then rejects any input that lacked "type". The file-level
 * suppression lets the code call library internals such as throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.codec

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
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

@OptIn(InternalSerializationApi::class)
internal object ActivityDataDtoSerializer : GeneratedSerializer<ActivityDataDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "zendesk.conversationkit.android.internal.rest.model.ActivityDataDto",
        this,
        1,
    ).apply {
        // The false flag marks the element as non-optional, so decoding fails when the "type" key
        // is absent.
        addElement("type", false)
    }

    override fun serialize(encoder: Encoder, value: ActivityDataDto) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.type)
        }
    }

    /**
     * There is one serializer per element in descriptor order; index 0 is the plain string
     * serializer used for type.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    override fun deserialize(decoder: Decoder): ActivityDataDto {
        var index: Int
        var type: String? = null
        // Bit set once the required "type" element has been read.
        var seen = 0

        // Any index other than 0 or DECODE_DONE is rejected with UnknownFieldException, so extra
        // keys fail unless the decoder filters them out first.
        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                index = decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        type = decodeStringElement(descriptor, 0)
                        seen = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // When "type" never appeared, seen stays 0, and 0 and 1 is 0, so this throws instead of
        // building a DTO.
        if (1 != (seen and 1)) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // The cast cannot fail here, because a set bit 0 proves that type was assigned by
        // decodeStringElement.
        return ActivityDataDto(type as String)
    }
}
