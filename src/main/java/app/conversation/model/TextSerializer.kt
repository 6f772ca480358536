/*
 * Converts Text to and from an eight-element "text" structure holding fieldType, four strings, two
 * Int sizes and a final text string. serialize writes index 0 through ConversationEntry.writeSelf
 * and writes indices 1 to 7 itself, skipping no element. deserialize gathers elements in decoder
 * order into locals plus a presence bit mask. It then hands all of them, including fieldType and
 * the mask, to a Text constructor without checking which elements arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object TextSerializer : GeneratedSerializer<Text> {
    /**
     * Element order fixes indices 0 to 7, and none is marked optional. fieldType's descriptor
     * comes from Text.lazySerializers slot 0.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("text") {
            element("fieldType", Text.lazySerializers[0]!!.value.descriptor)
            element("id", String.serializer().descriptor)
            element("name", String.serializer().descriptor)
            element("label", String.serializer().descriptor)
            element("placeholder", String.serializer().descriptor)
            element("minSize", Int.serializer().descriptor)
            element("maxSize", Int.serializer().descriptor)
            element("text", String.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: Text) {
        val desc = descriptor
        val o = encoder.beginStructure(desc)
        // Runs before index 1 with the same encoder and descriptor; index 0 is not written
        // anywhere else in this method.
        ConversationEntry.writeSelf(value, o, desc)
        o.encodeStringElement(desc, 1, value.id)
        o.encodeStringElement(desc, 2, value.name)
        o.encodeStringElement(desc, 3, value.label)
        o.encodeStringElement(desc, 4, value.placeholder)
        o.encodeIntElement(desc, 5, value.minSize)
        o.encodeIntElement(desc, 6, value.maxSize)
        o.encodeStringElement(desc, 7, value.text)
        o.endStructure(desc)
    }

    /**
     * Holds one serializer per descriptor element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Text.lazySerializers[0]!!.value, String.serializer(), String.serializer(), String.serializer(), String.serializer(), Int.serializer(),
        Int.serializer(), String.serializer()
    )

    override fun deserialize(decoder: Decoder): Text = decoder.run {
        val desc = descriptor
        val composite = beginStructure(desc)
        // Bits 0x1 through 0x80 mark elements 0 to 7. minSize and maxSize start at 0, so a missing
        // size and an explicit 0 differ only in bits 0x20 and 0x40.
        var seen: Int = 0
        var minSize: Int = 0
        var maxSize: Int = 0
        var fieldType: FieldType2? = null
        var id: String? = null
        var name: String? = null
        var label: String? = null
        var placeholder: String? = null
        var text: String? = null
        var i = 1
        while (i != 0) {
            // DECODE_DONE ends the loop, and any index outside 0 to 7 throws
            // UnknownFieldException.
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> i = 0
                0 -> {
                    fieldType = composite.decodeSerializableElement(desc, 0, Text.lazySerializers[0]!!.value as KSerializer<FieldType2>, fieldType)
                    seen = seen or 0x1
                }

                1 -> {
                    id = composite.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }

                2 -> {
                    name = composite.decodeStringElement(desc, 2)
                    seen = seen or 0x4
                }

                3 -> {
                    label = composite.decodeStringElement(desc, 3)
                    seen = seen or 0x8
                }

                4 -> {
                    placeholder = composite.decodeStringElement(desc, 4)
                    seen = seen or 0x10
                }

                5 -> {
                    minSize = composite.decodeIntElement(desc, 5)
                    seen = seen or 0x20
                }

                6 -> {
                    maxSize = composite.decodeIntElement(desc, 6)
                    seen = seen or 0x40
                }

                7 -> {
                    text = composite.decodeStringElement(desc, 7)
                    seen = seen or 0x80
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // Unlike SelectSerializer, no mask check runs here, so a missing id reaches the
        // constructor as null with bit 0x2 clear. fieldType is passed through rather than only
        // counted.
        Text(seen, fieldType, id, name, label, placeholder, minSize, maxSize, text)
    }
}
