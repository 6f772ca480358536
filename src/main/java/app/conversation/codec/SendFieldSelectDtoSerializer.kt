/*
 * Encodes and decodes SendFieldSelectDto as two required string elements, name at index 0 and
 * label at index 1. Deserialize reads elements in whatever order the decoder reports them and sets
 * one bit per element seen. If either bit is missing it throws through throwMissingFieldException
 * before building the object.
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
public object SendFieldSelectDtoSerializer : GeneratedSerializer<SendFieldSelectDto> {
    /**
     * Both elements are marked not optional, so neither may be omitted from input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("zendesk.conversationkit.android.internal.rest.model.SendFieldSelectDto", this, 2).apply {
        addElement("name", false)
        addElement("label", false)
    }

    override fun serialize(encoder: Encoder, value: SendFieldSelectDto) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)
        output.encodeStringElement(serialDesc, 0, value.name)
        output.encodeStringElement(serialDesc, 1, value.label)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): SendFieldSelectDto {
        val serialDesc = descriptor
        val input = decoder.beginStructure(serialDesc)
        var bitField0 = 0
        var field0: String? = null
        var field1: String? = null
        var index = input.decodeElementIndex(serialDesc)
        // Any index other than 0 or 1 throws UnknownFieldException; a repeated element overwrites
        // the earlier value.
        loop@while (index != CompositeDecoder.DECODE_DONE) {
            when (index) {
                0 -> {
                    field0 = input.decodeStringElement(serialDesc, 0)
                    bitField0 = bitField0 or 0x1
                }
                1 -> {
                    field1 = input.decodeStringElement(serialDesc, 1)
                    bitField0 = bitField0 or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
            index = input.decodeElementIndex(serialDesc)
        }
        input.endStructure(serialDesc)
        // Both elements are required.
        if ((bitField0 and 0x3) != 0x3) {
            // Example: only label present gives bitField0 0x2; 0x2 and 0x3 is 0x2, so this throws
            // for name.
            throwMissingFieldException(bitField0, 0x3, serialDesc)
        }
        // The non-null assertions hold because the mask check has passed.
        return SendFieldSelectDto(name = field0!!, label = field1!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order must match the descriptor's element indices.
        return arrayOf(String.serializer(), String.serializer())
    }
}
