/*
 * Reads and writes DisplaySettingsDto in the same shape the serialization plugin generates. The
 * descriptor lists one required string element, and serialize writes it between beginStructure and
 * endStructure. Deserialize loops over element indices, records each one seen in a bit field and
 * rejects input that lacks the element. The file-level suppressions let it call internal
 * kotlinx.serialization declarations such as throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.codec

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object DisplaySettingsDtoSerializer : GeneratedSerializer<DisplaySettingsDto> {
    /**
     * The serial name is a fixed string, not derived from this package; addElement with false
     * marks imageAspectRatio as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("zendesk.conversationkit.android.internal.rest.model.DisplaySettingsDto", this, 1).apply {
        addElement("imageAspectRatio", false)
    }

    override fun serialize(encoder: Encoder, value: DisplaySettingsDto) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)
        output.encodeStringElement(serialDesc, 0, value.imageAspectRatio)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): DisplaySettingsDto {
        val serialDesc = descriptor
        val input = decoder.beginStructure(serialDesc)
        // Bit 0x1 is set once element 0 has been read.
        var bitField0 = 0
        var field0: String? = null
        var index = input.decodeElementIndex(serialDesc)
        // Decoders report elements in input order until DECODE_DONE; any index other than 0 throws
        // UnknownFieldException.
        loop@while (index != CompositeDecoder.DECODE_DONE) {
            when (index) {
                0 -> {
                    field0 = input.decodeStringElement(serialDesc, 0)
                    bitField0 = bitField0 or 0x1
                }
                else -> throw UnknownFieldException(index)
            }
            index = input.decodeElementIndex(serialDesc)
        }
        input.endStructure(serialDesc)
        // The only element is required.
        if ((bitField0 and 0x1) != 0x1) {
            throwMissingFieldException(bitField0, 0x1, serialDesc)
        }
        // field0 is non-null here because the mask check throws whenever bit 0x1 is unset.
        return DisplaySettingsDto(imageAspectRatio = field0!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer()
        )
    }
}
