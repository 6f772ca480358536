package zendesk.settings.model

import builtins.GeneratedDescriptor
import builtins.IntValueSerializer
import builtins.StructSerializer
import decoding.ValueDecoder
import descriptors.TypeDescriptor
import encoding.ValueEncoder
import serialization.UnknownFieldIndexException
import serialization.ValueSerializer

@Suppress("ObjectExtendsAny")
object RestRetryPolicyDtoSerializer : StructSerializer<RestRetryPolicyDto> {
    override val descriptor: TypeDescriptor =
        GeneratedDescriptor("zendesk.android.settings.internal.model.RestRetryPolicyDto", this, 3).apply {
            addElement("intervals", false)
            addElement("backoffMultiplier", false)
            addElement("maxRetries", false)
        }

    override fun childSerializers(): Array<ValueSerializer<*>> =
        arrayOf(RetryIntervalDtoSerializer, IntValueSerializer, IntValueSerializer)

    override fun deserialize(decoder: ValueDecoder): RestRetryPolicyDto =
        decoder.beginStructure(descriptor).run {
            var bitMask = 0
            var intervals: RetryIntervalDto? = null
            var backoffMultiplier = 0
            var maxRetries = 0

            var doDecode = true
            while (doDecode) {
                // -1 ends decoding; any index other than 0..2 throws.
                when (val index = decodeElementIndex(descriptor)) {
                    -1 -> doDecode = false
                    0 -> {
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
                    else -> throw UnknownFieldIndexException(index)
                }
            }
            endStructure(descriptor)

            // Missing fields are not checked here; absent ints stay 0 and bitMask records what was
            // read, e.g. 7 when all were.
            RestRetryPolicyDto(
                bitMask,
                intervals,
                backoffMultiplier,
                maxRetries,
            )
        }

    override fun serialize(encoder: ValueEncoder, value: RestRetryPolicyDto) {
        encoder.beginStructure(descriptor).run {
            // All three elements are always written.
            encodeSerializableElement(descriptor, 0, RetryIntervalDtoSerializer, value.intervals)
            encodeIntElement(1, value.backoffMultiplier, descriptor)
            encodeIntElement(2, value.maxRetries, descriptor)

            endStructure(descriptor)
        }
    }
}
