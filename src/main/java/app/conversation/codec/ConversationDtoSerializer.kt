/*
 * Converts ConversationDto to and from any kotlinx.serialization format by hand, using a
 * 15-element descriptor whose element indices tie together the three members below.
 * childSerializers lists the element serializers in index order. deserialize reads elements in
 * whatever order the format yields them, stores each in a local and records every seen index in a
 * bitmask. serialize writes the elements back strictly in index order. Four elements use
 * serializers held in ConversationDto.lazySerializers at the same positions, and index 13 uses
 * BuyStateSerializer, so moving an element means changing the descriptor, childSerializers, both
 * when branches and the serialize calls together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.codec

import app.conversation.model.BuyStateSerializer
import app.conversation.model.MessageActionState
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
@Suppress("DuplicatedCode")
internal object ConversationDtoSerializer : GeneratedSerializer<ConversationDto> {
    /**
     * Element order fixes the indices 0 to 14 used everywhere below; the Boolean marks an element
     * optional, which is true only for routingStatus, the one element serialize may skip.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("zendesk.conversationkit.android.internal.rest.model.ConversationDto", this, 15).apply {
            addElement("_id", false)
            addElement("displayName", false)
            addElement("description", false)
            addElement("iconUrl", false)
            addElement("type", false)
            addElement("isDefault", false)
            addElement("appMakers", false)
            addElement("appMakerLastRead", false)
            addElement("lastUpdatedAt", false)
            addElement("participants", false)
            addElement("messages", false)
            addElement("status", false)
            addElement("metadata", false)
            addElement("routingStatus", true)
            addElement("createdAt", false)
        }

    /**
     * Each serializer must sit at the index of the element it handles; for example, position 7 is
     * a nullable Double for appMakerLastRead. Positions 6, 9, 10 and 12 read
     * ConversationDto.lazySerializers at the same index, so those serializers are built on first
     * use rather than when this object loads.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer,
            BooleanSerializer,
            ConversationDto.lazySerializers[6].value.nullable,
            DoubleSerializer.nullable,
            DoubleSerializer.nullable,
            ConversationDto.lazySerializers[9].value.nullable,
            ConversationDto.lazySerializers[10].value.nullable,
            StringSerializer.nullable,
            ConversationDto.lazySerializers[12].value.nullable,
            BuyStateSerializer.INSTANCE,
            DoubleSerializer.nullable
        )
    }

    /**
     * Loops until the decoder reports DECODE_DONE, putting each element into the local of the same
     * index and setting bit 1 shl index in bitMask0; the mask and all fifteen values then go to
     * the ConversationDto constructor. For input holding only _id and type, the mask ends as 0x1
     * or 0x10 = 0x11, and every other local keeps its initial null or false.
     */
    override fun deserialize(decoder: Decoder): ConversationDto {
        val descriptor = descriptor
        decoder.beginStructure(descriptor).run {
            // Bit n records that element n appeared in the input, since a null local alone cannot
            // tell an absent key from an explicit null.
            var bitMask0 = 0
            var local0: String? = null
            var local1: String? = null
            var local2: String? = null
            var local3: String? = null
            var local4: String? = null
            // Stays false when isDefault is absent, and only bit 0x20 shows whether it was read.
            var local5 = false
            var local6: List<*>? = null
            var local7: Double? = null
            var local8: Double? = null
            var local9: List<*>? = null
            var local10: List<*>? = null
            var local11: String? = null
            var local12: Map<*, *>? = null
            var local13: MessageActionState? = null
            var local14: Double? = null
            var keepGoing = true
            while (keepGoing) {
                // A format may return indices in any order and may repeat one; a repeated key
                // overwrites the local, with the earlier value handed in as the previous value.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> keepGoing = false
                    0 -> {
                        local0 = decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        local1 = decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        local2 = decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
                        bitMask0 = bitMask0 or 0x4
                    }
                    3 -> {
                        local3 = decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3)
                        bitMask0 = bitMask0 or 0x8
                    }
                    4 -> {
                        local4 = decodeStringElement(descriptor, 4)
                        bitMask0 = bitMask0 or 0x10
                    }
                    5 -> {
                        local5 = decodeBooleanElement(descriptor, 5)
                        bitMask0 = bitMask0 or 0x20
                    }
                    6 -> {
                        // The serializer from lazySerializers is not typed to List, so the decoded
                        // value is cast back to the local's type; 9, 10 and 12 do the same.
                        local6 = decodeNullableSerializableElement(
                            descriptor,
                            6,
                            ConversationDto.lazySerializers[6].value,
                            local6
                        ) as List<*>?
                        bitMask0 = bitMask0 or 0x40
                    }
                    7 -> {
                        local7 = decodeNullableSerializableElement(descriptor, 7, DoubleSerializer, local7)
                        bitMask0 = bitMask0 or 0x80
                    }
                    8 -> {
                        local8 = decodeNullableSerializableElement(descriptor, 8, DoubleSerializer, local8)
                        bitMask0 = bitMask0 or 0x100
                    }
                    9 -> {
                        local9 = decodeNullableSerializableElement(
                            descriptor,
                            9,
                            ConversationDto.lazySerializers[9].value,
                            local9
                        ) as List<*>?
                        bitMask0 = bitMask0 or 0x200
                    }
                    10 -> {
                        local10 = decodeNullableSerializableElement(
                            descriptor,
                            10,
                            ConversationDto.lazySerializers[10].value,
                            local10
                        ) as List<*>?
                        bitMask0 = bitMask0 or 0x400
                    }
                    11 -> {
                        local11 = decodeNullableSerializableElement(descriptor, 11, StringSerializer, local11)
                        bitMask0 = bitMask0 or 0x800
                    }
                    12 -> {
                        local12 = decodeNullableSerializableElement(
                            descriptor,
                            12,
                            ConversationDto.lazySerializers[12].value,
                            local12
                        ) as Map<*, *>?
                        bitMask0 = bitMask0 or 0x1000
                    }
                    13 -> {
                        // Decoded with the non-nullable BuyStateSerializer; when the key is
                        // absent, local13 stays null and bit 0x2000 stays clear.
                        local13 = decodeSerializableElement(descriptor, 13, BuyStateSerializer.INSTANCE, local13) as MessageActionState?
                        bitMask0 = bitMask0 or 0x2000
                    }
                    14 -> {
                        local14 = decodeNullableSerializableElement(descriptor, 14, DoubleSerializer, local14)
                        bitMask0 = bitMask0 or 0x4000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // endStructure must follow DECODE_DONE so the format can finish the structure, for
            // example by consuming the closing brace in JSON, before the object is built.
            endStructure(descriptor)
            return ConversationDto(
                bitMask0,
                local0,
                local1,
                local2,
                local3,
                local4,
                local5,
                local6,
                local7,
                local8,
                local9,
                local10,
                local11,
                local12,
                local13,
                local14
            )
        }
    }

    /**
     * Writes every element in index order, including nullable ones whose value is null, so output
     * carries elements 0 to 12 and 14 each time and only element 13 can be left out.
     */
    override fun serialize(encoder: Encoder, value: ConversationDto) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.displayName)
        output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.description)
        output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.iconUrl)
        output.encodeStringElement(descriptor, 4, value.type)
        output.encodeBooleanElement(descriptor, 5, value.isDefault)
        output.encodeNullableSerializableElement(
            descriptor,
            6,
            ConversationDto.lazySerializers[6].value,
            value.appMakers
        )
        output.encodeNullableSerializableElement(descriptor, 7, DoubleSerializer, value.appMakerLastRead)
        output.encodeNullableSerializableElement(descriptor, 8, DoubleSerializer, value.lastUpdatedAt)
        output.encodeNullableSerializableElement(
            descriptor,
            9,
            ConversationDto.lazySerializers[9].value,
            value.participants
        )
        output.encodeNullableSerializableElement(
            descriptor,
            10,
            ConversationDto.lazySerializers[10].value,
            value.messages
        )
        output.encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.status)
        output.encodeNullableSerializableElement(
            descriptor,
            12,
            ConversationDto.lazySerializers[12].value,
            value.metadata
        )
        // routingStatus is optional and only written when it differs from its default
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.routingStatus != MessageActionState.UNKNOWN) {
            output.encodeSerializableElement(descriptor, 13, BuyStateSerializer.INSTANCE, value.routingStatus)
        }
        output.encodeNullableSerializableElement(descriptor, 14, DoubleSerializer, value.createdAt)
        // Pairs with beginStructure; without it the structure is left open in the output, for
        // example with no closing brace in JSON.
        output.endStructure(descriptor)
    }
}
