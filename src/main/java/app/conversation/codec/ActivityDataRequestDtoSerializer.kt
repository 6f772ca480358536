/*
 * Converts ActivityDataRequestDto to and from a kotlinx.serialization format as a two-element
 * structure, with author at index 0 and activity at index 1. The descriptor, childSerializers,
 * deserialize and serialize all depend on that same index order, so a change to one means a change
 * to all four. Decoding loops over whatever element indices the format reports and stores each
 * value. It builds the object only after checking that both indices were seen. Encoding writes
 * both elements in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.codec

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ActivityDataRequestDtoSerializer : GeneratedSerializer<ActivityDataRequestDto> {
    /**
     * Built once when the object initializes. The element names are the keys the format reads and
     * writes, and the serial name is an identifier that does not have to match the Kotlin class
     * name.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("zendesk.conversationkit.android.internal.rest.model.ActivityDataRequestDto") {
        val children = childSerializers()
        element("author", children[0].descriptor)
        element("activity", children[1].descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(MessageRequestInfo.serializer(), ActivityDataDtoSerializer)
    }

    override fun deserialize(decoder: Decoder): ActivityDataRequestDto {
        val decoder = decoder.beginStructure(descriptor)
        var author: MessageRequestInfo? = null
        var activity: ActivityDataDto? = null
        // Bit mask of decoded indices, with bit 1 for author and bit 2 for activity: decoding only
        // author gives 1, decoding only activity gives 2, and decoding both gives 3.
        var seen = 0
        var done = false
        while (!done) {
            when (val index = decoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    done = true
                }
                0 -> {
                    author = decoder.decodeSerializableElement(descriptor, index, MessageRequestInfo.serializer(), author)
                    seen = seen or 1
                }
                1 -> {
                    activity = decoder.decodeSerializableElement(descriptor, index, ActivityDataDtoSerializer, activity)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        decoder.endStructure(descriptor)
        // Both elements are required
        if ((seen and 3) != 3) {
            // With seen = 1, (1 and 3) is 1, not 3, so this throws and reports activity as the
            // missing field.
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Neither !! can fail here: both bits are set only after each variable was assigned by a
        // non-null serializer.
        return ActivityDataRequestDto(author = author!!, activity = activity!!)
    }

    override fun serialize(encoder: Encoder, value: ActivityDataRequestDto) {
        val encoder = encoder.beginStructure(descriptor)
        encoder.encodeSerializableElement(descriptor, 0, MessageRequestInfo.serializer(), value.author)
        encoder.encodeSerializableElement(descriptor, 1, ActivityDataDtoSerializer, value.activity)
        encoder.endStructure(descriptor)
    }
}
