/*
 * Encodes and decodes LocationDto in the plugin's generated style. Both name and address are
 * nullable, yet the descriptor marks them as not optional. Serialize therefore always writes both,
 * writing null explicitly. Deserialize requires both keys to appear while accepting null values,
 * and a bit field tracks which of the two elements were seen.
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
public object LocationDtoSerializer : GeneratedSerializer<LocationDto> {
    /**
     * Element order here fixes the indices 0 and 1 used in serialize, deserialize and
     * childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("zendesk.conversationkit.android.internal.rest.model.LocationDto", this, 2).apply {
        addElement("name", false)
        addElement("address", false)
    }

    override fun serialize(encoder: Encoder, value: LocationDto) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)
        // Nullable element writes keep null values in the output instead of skipping them, so a
        // written object always carries both keys for the presence check on decode.
        output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), value.name)
        output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), value.address)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): LocationDto {
        val serialDesc = descriptor
        val input = decoder.beginStructure(serialDesc)
        var bitField0 = 0
        var field0: String? = null
        var field1: String? = null
        var index = input.decodeElementIndex(serialDesc)
        loop@while (index != CompositeDecoder.DECODE_DONE) {
            when (index) {
                0 -> {
                    // The nullable decoder accepts an explicit null, which still sets the
                    // element's bit.
                    field0 = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(), field0)
                    bitField0 = bitField0 or 0x1
                }
                1 -> {
                    field1 = input.decodeNullableSerializableElement(serialDesc, 1, String.serializer(), field1)
                    bitField0 = bitField0 or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
            index = input.decodeElementIndex(serialDesc)
        }
        input.endStructure(serialDesc)
        // Both elements must be present, even when null.
        if ((bitField0 and 0x3) != 0x3) {
            // Example: input with only name sets bitField0 to 0x1; 0x1 and 0x3 is 0x1, so the
            // missing address is reported.
            throwMissingFieldException(bitField0, 0x3, serialDesc)
        }
        return LocationDto(name = field0, address = field1)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Nullable wrappers keep these in step with the nullable calls above.
        return arrayOf(String.serializer().nullable, String.serializer().nullable)
    }
}
