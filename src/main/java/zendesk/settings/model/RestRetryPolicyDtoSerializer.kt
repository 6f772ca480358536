/*
 * Converts RestRetryPolicyDto to and from a kotlinx structure of three required elements.
 * deserialize reads elements in whatever order the decoder reports them and sets one mask bit per
 * element index. It then hands the mask to the class's mask constructor, which throws unless all
 * three bits are set. serialize writes the three elements in index order. Indexes in the
 * descriptor, childSerializers, deserialize and serialize must stay aligned.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package zendesk.settings.model

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer

@Suppress("ObjectExtendsAny")
object RestRetryPolicyDtoSerializer : GeneratedSerializer<RestRetryPolicyDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("zendesk.android.settings.internal.model.RestRetryPolicyDto", this, 3).apply {
            // false marks each element as not optional.
            addElement("intervals", false)
            addElement("backoffMultiplier", false)
            addElement("maxRetries", false)
        }

    /**
     * Order must match the descriptor indexes: intervals, then the two Ints.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(RetryIntervalDtoSerializer, Int.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): RestRetryPolicyDto =
        decoder.beginStructure(descriptor).run {
            // Bit i records that element i was read. Input with only intervals and maxRetries
            // gives 0b101 = 5, which fails the constructor's check against 7.
            var bitMask = 0
            var intervals: RetryIntervalDto? = null
            var backoffMultiplier = 0
            var maxRetries = 0

            var doDecode = true
            while (doDecode) {
                when (val index = decodeElementIndex(descriptor)) {
                    -1 -> doDecode = false
                    0 -> {
                        // The earlier value is passed in so the decoder can use it when the same
                        // element appears twice.
                        intervals = decodeSerializableElement(descriptor, 0, RetryIntervalDtoSerializer, intervals)
                        bitMask = bitMask or (1 shl 0)
                    }
                    1 -> {
                        backoffMultiplier = decodeIntElement(descriptor, 1)
                        bitMask = bitMask or (1 shl 1)
                    }
                    2 -> {
                        maxRetries = decodeIntElement(descriptor, 2)
                        bitMask = bitMask or (1 shl 2)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // Must close the structure opened by beginStructure once the index loop reports -1.
            endStructure(descriptor)

            RestRetryPolicyDto(
                bitMask,
                intervals,
                backoffMultiplier,
                maxRetries,
            )
        }

    override fun serialize(encoder: Encoder, value: RestRetryPolicyDto) {
        encoder.beginStructure(descriptor).run {
            // Written unconditionally, because none of the three elements is optional.
            encodeSerializableElement(descriptor, 0, RetryIntervalDtoSerializer, value.intervals)
            encodeIntElement(descriptor, 1, value.backoffMultiplier)
            encodeIntElement(descriptor, 2, value.maxRetries)

            endStructure(descriptor)
        }
    }
}
