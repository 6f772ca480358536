/*
 * Converts RetryIntervalDto to and from a kotlinx structure of two required Int elements, regular
 * at index 0 and aggressive at index 1. deserialize loops over the indexes the decoder reports and
 * records each one in a bit mask. It passes the mask with both values to RetryIntervalDto's mask
 * constructor. serialize writes both elements in index order. RestRetryPolicyDtoSerializer uses
 * this object for its intervals element.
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
object RetryIntervalDtoSerializer : GeneratedSerializer<RetryIntervalDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("zendesk.android.settings.internal.model.RetryIntervalDto", this, 2).apply {
            addElement("regular", false)
            addElement("aggressive", false)
        }

    /**
     * Entries follow the descriptor's index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): RetryIntervalDto =
        decoder.beginStructure(descriptor).run {
            // Reading only regular gives mask 1, only aggressive gives 2, and both give 3. Unread
            // values stay 0, and only the mask tells them apart from a decoded 0.
            var bitMask = 0
            var regular = 0
            var aggressive = 0

            var doDecode = true
            while (doDecode) {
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
                    else -> throw UnknownFieldException(index)
                }
            }
            // Closes the structure once decodeElementIndex has returned -1.
            endStructure(descriptor)

            RetryIntervalDto(
                bitMask,
                regular,
                aggressive,
            )
        }

    override fun serialize(encoder: Encoder, value: RetryIntervalDto) {
        encoder.beginStructure(descriptor).run {
            // Both elements are always written, since neither is optional.
            encodeIntElement(descriptor, 0, value.regular)
            encodeIntElement(descriptor, 1, value.aggressive)

            endStructure(descriptor)
        }
    }
}
