/*
 * Encodes and decodes the Text form-field response as five required string elements: a response
 * type, then _id, name, label and text. Serialize writes the type from value.type ahead of the
 * four constructor properties. Deserialize requires all five, but only the last four reach the
 * Text constructor, so the type read from input is checked for presence and then dropped.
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
internal object TextContentSerializer : GeneratedSerializer<Text> {
    /**
     * The serial name is "text" and element 1 is named "_id", matching the SerialName on Text's id
     * property.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("text", this, 5).apply {
        addElement("sendFieldResponseType", false)
        addElement("_id", false)
        addElement("name", false)
        addElement("label", false)
        addElement("text", false)
    }

    override fun serialize(encoder: Encoder, value: Text) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)
        // Index 0 carries value.type under the name sendFieldResponseType; it is not a Text
        // constructor parameter.
        output.encodeStringElement(serialDesc, 0, value.type)
        output.encodeStringElement(serialDesc, 1, value.id)
        output.encodeStringElement(serialDesc, 2, value.name)
        output.encodeStringElement(serialDesc, 3, value.label)
        output.encodeStringElement(serialDesc, 4, value.text)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): Text {
        val serialDesc = descriptor
        val input = decoder.beginStructure(serialDesc)
        var bitField0 = 0
        var field0: String? = null
        var field1: String? = null
        var field2: String? = null
        var field3: String? = null
        var field4: String? = null
        var index = input.decodeElementIndex(serialDesc)
        // Any index beyond 4 throws UnknownFieldException; elements may come in any order.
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
                2 -> {
                    field2 = input.decodeStringElement(serialDesc, 2)
                    bitField0 = bitField0 or 0x4
                }
                3 -> {
                    field3 = input.decodeStringElement(serialDesc, 3)
                    bitField0 = bitField0 or 0x8
                }
                4 -> {
                    field4 = input.decodeStringElement(serialDesc, 4)
                    bitField0 = bitField0 or 0x10
                }
                else -> throw UnknownFieldException(index)
            }
            index = input.decodeElementIndex(serialDesc)
        }
        input.endStructure(serialDesc)
        // All five elements are required.
        if ((bitField0 and 0x1f) != 0x1f) {
            // Example: input without label sets bits 0x1|0x2|0x4|0x10 = 0x17; 0x17 and 0x1f is
            // 0x17, not 0x1f, so this throws.
            throwMissingFieldException(bitField0, 0x1f, serialDesc)
        }
        // field0 is not passed on, so a decoded sendFieldResponseType value does not affect the
        // returned object.
        return Text(id = field1!!, name = field2!!, label = field3!!, text = field4!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One String serializer per descriptor element, in index order.
        return arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer())
    }
}
