/*
 * Converts Select to and from an eight-element "select" structure whose first element, fieldType,
 * comes from the ConversationEntry base type rather than from a Select constructor parameter.
 * serialize hands element 0 to ConversationEntry.writeSelf and then writes the seven Select
 * properties at indices 1 to 7. deserialize reads elements in decoder order into locals and
 * records them in a bit mask. It requires all eight elements and builds Select from indices 1 to
 * 7.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object SelectSerializer : GeneratedSerializer<Select> {
    /**
     * Unlike the file descriptors, no element here is optional. fieldType at index 0 uses the
     * FieldType2 serializer from Select.lazySerializers slot 0.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("select") {
            element("fieldType", Select.lazySerializers[0]!!.value.descriptor)
            element("id", String.serializer().descriptor)
            element("name", String.serializer().descriptor)
            element("label", String.serializer().descriptor)
            element("placeholder", String.serializer().descriptor)
            element("options", Select.lazySerializers[5]!!.value.descriptor)
            element("selectSize", Int.serializer().descriptor)
            element("select", Select.lazySerializers[7]!!.value.descriptor)
        }

    override fun serialize(encoder: Encoder, value: Select) {
        val desc = descriptor
        val o = encoder.beginStructure(desc)
        // writeSelf runs first with the same structure encoder and descriptor, so nothing in this
        // method writes index 0; the writes that follow start at 1.
        ConversationEntry.writeSelf(value, o, desc)
        o.encodeStringElement(desc, 1, value.id)
        o.encodeStringElement(desc, 2, value.name)
        o.encodeStringElement(desc, 3, value.label)
        o.encodeStringElement(desc, 4, value.placeholder)
        // The options list goes through the ListSerializer of Option from slot 5, as in
        // deserialize and childSerializers.
        o.encodeSerializableElement(desc, 5, Select.lazySerializers[5]!!.value as KSerializer<List<Option>>, value.options)
        o.encodeIntElement(desc, 6, value.selectSize)
        o.encodeSerializableElement(desc, 7, Select.lazySerializers[7]!!.value as KSerializer<List<Int>>, value.select)
        o.endStructure(desc)
    }

    /**
     * Follows the same order as the descriptor; slots 0, 5 and 7 must be non-null for this array
     * to be built.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Select.lazySerializers[0]!!.value, String.serializer(), String.serializer(), String.serializer(), String.serializer(), Select.lazySerializers[5]!!.value,
        Int.serializer(), Select.lazySerializers[7]!!.value
    )

    override fun deserialize(decoder: Decoder): Select = decoder.run {
        val desc = descriptor
        val composite = beginStructure(desc)
        var fieldType: FieldType2? = null
        var id: String? = null
        var name: String? = null
        var label: String? = null
        var placeholder: String? = null
        var options: List<Option>? = null
        // selectSize starts at 0 only as a placeholder. A missing selectSize still fails the check
        // below because bit 0x40 stays clear.
        var selectSize: Int = 0
        var select: List<Int>? = null
        var seen: Int = 0
        var i = 1
        while (i != 0) {
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> i = 0
                0 -> {
                    fieldType = composite.decodeSerializableElement(desc, 0, Select.lazySerializers[0]!!.value as KSerializer<FieldType2>, fieldType)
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
                    options = composite.decodeSerializableElement(desc, 5, Select.lazySerializers[5]!!.value as KSerializer<List<Option>>, options)
                    seen = seen or 0x20
                }

                6 -> {
                    selectSize = composite.decodeIntElement(desc, 6)
                    seen = seen or 0x40
                }

                7 -> {
                    select = composite.decodeSerializableElement(desc, 7, Select.lazySerializers[7]!!.value as KSerializer<List<Int>>, select)
                    seen = seen or 0x80
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // All eight elements are required
        if (0xff != (seen and 0xff)) {
            // Example: input that lacks select leaves seen at 0x7f, which differs from 0xff, so
            // decoding stops here before any Select is built.
            throwMissingFieldException(seen, 0xff, desc)
        }
        // Select's constructor takes no fieldType, so index 0 only counts toward the mask. The !!
        // assertions hold once all eight bits are set.
        Select(id!!, name!!, label!!, placeholder!!, options!!, selectSize, select!!)
    }
}
