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
object RetryIntervalDtoSerializer : StructSerializer<RetryIntervalDto> {
    override val descriptor: TypeDescriptor =
        GeneratedDescriptor("zendesk.android.settings.internal.model.RetryIntervalDto", this, 2).apply {
            addElement("regular", false)
            addElement("aggressive", false)
        }

    override fun childSerializers(): Array<ValueSerializer<*>> = arrayOf(IntValueSerializer, IntValueSerializer)

    override fun deserialize(decoder: ValueDecoder): RetryIntervalDto =
        decoder.beginStructure(descriptor).run {
            var bitMask = 0
            var regular = 0
            var aggressive = 0

            var doDecode = true
            while (doDecode) {
                // -1 ends decoding; any index other than 0 or 1 throws.
                when (val index = decodeElementIndex(descriptor)) {
                    -1 -> doDecode = false
                    0 -> {
                        regular = decodeIntElement(descriptor, 0)
                        bitMask = bitMask or (1 shl 0)
                    }
                    1 -> {
                        aggressive = decodeIntElement(descriptor, 1)
                        bitMask = bitMask or (1 shl 1)
                    }
                    else -> throw UnknownFieldIndexException(index)
                }
            }
            endStructure(descriptor)

            // Absent values stay 0; bitMask is 3 only when both were read.
            RetryIntervalDto(
                bitMask,
                regular,
                aggressive,
            )
        }

    override fun serialize(encoder: ValueEncoder, value: RetryIntervalDto) {
        encoder.beginStructure(descriptor).run {
            // Both are always written, zero included.
            encodeIntElement(0, value.regular, descriptor)
            encodeIntElement(1, value.aggressive, descriptor)

            endStructure(descriptor)
        }
    }
}
