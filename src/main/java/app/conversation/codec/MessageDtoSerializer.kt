/*
 * Converts MessageDto to and from a 27-element structure with kotlinx.serialization. The
 * descriptor fixes each element's wire name and index, and serialize, childSerializers and
 * deserialize all address elements by those same indices. The list and map elements (indices 3,
 * 12, 18, 19 and 22) take their serializers from MessageDto.childSerializers. Every element is
 * declared non-optional, so deserialize records each element it reads in a bit set and throws
 * unless all 27 appeared, even those whose values may be null. Reordering or inserting an element
 * means updating the descriptor, all three methods and the masks together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.codec

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object MessageDtoSerializer : GeneratedSerializer<MessageDto> {
    /**
     * The count 27 must equal the number of addElement calls below and the width of the mask
     * checked in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "zendesk.conversationkit.android.internal.rest.model.MessageDto",
        this,
        27,
    ).apply {
        // The wire name is "_id" while the property is id; only the shared index 0 links them in
        // serialize and deserialize.
        addElement("_id", false)
        addElement("authorId", false)
        addElement("role", false)
        addElement("subroles", false)
        addElement("name", false)
        addElement("avatarUrl", false)
        // received is the only element carried as a Double; deserialize keeps it in a primitive
        // local rather than a nullable one.
        addElement("received", false)
        addElement("type", false)
        addElement("text", false)
        addElement("textFallback", false)
        addElement("altText", false)
        addElement("payload", false)
        addElement("metadata", false)
        addElement("mediaUrl", false)
        addElement("mediaType", false)
        addElement("mediaSize", false)
        addElement("coordinates", false)
        addElement("location", false)
        addElement("actions", false)
        addElement("items", false)
        addElement("displaySettings", false)
        addElement("blockChatInput", false)
        addElement("fields", false)
        addElement("quotedMessageId", false)
        addElement("source", false)
        addElement("attachmentId", false)
        addElement("htmlText", false)
    }

    /**
     * Writes all 27 elements in index order, using primitive encoders for the non-null ones and
     * nullable encoders for the rest.
     */
    override fun serialize(encoder: Encoder, value: MessageDto) {
        encoder.encodeStructure(descriptor) {
            // Serializers for the collection-typed elements are looked up from MessageDto's
            // companion by element index.
            val childSerializers = MessageDto.childSerializers

            // Unlike TextDtoSerializer, no shouldEncodeElementDefault check guards the nullable
            // elements below, so each one is passed to the encoder even when its value is null.
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.authorId)
            encodeStringElement(descriptor, 2, value.role)
            encodeNullableSerializableElement(descriptor, 3, childSerializers[3].value, value.subroles)
            // A plain StringSerializer is enough for nullable strings because
            // encodeNullableSerializableElement handles the null case itself.
            encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.name)
            encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.avatarUrl)
            encodeDoubleElement(descriptor, 6, value.received)
            encodeStringElement(descriptor, 7, value.type)
            encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.text)
            encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.textFallback)
            encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.altText)
            encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.payload)
            encodeNullableSerializableElement(descriptor, 12, childSerializers[12].value, value.metadata)
            encodeNullableSerializableElement(descriptor, 13, StringSerializer, value.mediaUrl)
            encodeNullableSerializableElement(descriptor, 14, StringSerializer, value.mediaType)
            encodeNullableSerializableElement(descriptor, 15, LongSerializer, value.mediaSize)
            encodeNullableSerializableElement(descriptor, 16, CoordinatesDto.serializer(), value.coordinates)
            encodeNullableSerializableElement(descriptor, 17, LocationDtoSerializer, value.location)
            // actions, items and fields are lists whose serializers come from the companion; the
            // matching deserialize branches cast the decoded values back to mutable lists of the
            // element DTO type.
            encodeNullableSerializableElement(descriptor, 18, childSerializers[18].value, value.actions)
            encodeNullableSerializableElement(descriptor, 19, childSerializers[19].value, value.items)
            encodeNullableSerializableElement(descriptor, 20, DisplaySettingsDtoSerializer, value.displaySettings)
            encodeNullableSerializableElement(descriptor, 21, BooleanSerializer, value.blockChatInput)
            encodeNullableSerializableElement(descriptor, 22, childSerializers[22].value, value.fields)
            encodeNullableSerializableElement(descriptor, 23, StringSerializer, value.quotedMessageId)
            encodeNullableSerializableElement(descriptor, 24, GlassViewDelegate.serializer(), value.source)
            encodeNullableSerializableElement(descriptor, 25, StringSerializer, value.attachmentId)
            encodeNullableSerializableElement(descriptor, 26, StringSerializer, value.htmlText)
        }
    }

    /**
     * This must list one serializer per element in descriptor order, and each nullable element is
     * wrapped with .nullable to match the nullable encode and decode calls.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = MessageDto.childSerializers

        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            childSerializers[3].value.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            DoubleSerializer,
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            childSerializers[12].value.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            LongSerializer.nullable,
            CoordinatesDto.serializer().nullable,
            LocationDtoSerializer.nullable,
            childSerializers[18].value.nullable,
            childSerializers[19].value.nullable,
            DisplaySettingsDtoSerializer.nullable,
            BooleanSerializer.nullable,
            childSerializers[22].value.nullable,
            StringSerializer.nullable,
            GlassViewDelegate.serializer().nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
        )
    }

    /**
     * Reads elements in whatever order the decoder reports them and stores each in a local. It
     * sets that element's bit in seen, then checks that all 27 bits are set before building the
     * DTO.
     */
    override fun deserialize(decoder: Decoder): MessageDto {
        var index: Int
        var id: String? = null
        var authorId: String? = null
        var role: String? = null
        var subroles: MutableList<String>? = null
        var name: String? = null
        var avatarUrl: String? = null
        // This primitive placeholder can never reach the DTO unread, because the mask check
        // requires bit 0x40, which is set only after decodeDoubleElement.
        var received = 0.0
        var type: String? = null
        var text: String? = null
        var textFallback: String? = null
        var altText: String? = null
        var payload: String? = null
        var metadata: MutableMap<String, String>? = null
        var mediaUrl: String? = null
        var mediaType: String? = null
        var mediaSize: Long? = null
        var coordinates: CoordinatesDto? = null
        var location: LocationDto? = null
        var actions: MutableList<MessageActionDto>? = null
        var items: MutableList<ItemDto>? = null
        var displaySettings: DisplaySettingsDto? = null
        var blockChatInput: Boolean? = null
        var fields: MutableList<MessageFieldDto>? = null
        var quotedMessageId: String? = null
        var source: GlassViewDelegate? = null
        var attachmentId: String? = null
        var htmlText: String? = null
        // One bit per element read; all 27 elements are required.
        var seen = 0

        // The child serializers are fetched once for the whole decoding pass; decodeStructure
        // closes the structure after the block returns.
        decoder.decodeStructure(descriptor) {
            val childSerializers = MessageDto.childSerializers

            loop@ while (true) {
                index = decodeElementIndex(descriptor)
                // decodeElementIndex yields the next element's index or DECODE_DONE, and any index
                // outside 0..26 falls through to UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // Each branch sets the bit 1 shl index, so element 0 sets 0x1, element 6 sets
                    // 0x40 and element 26 sets 0x4000000.
                    0 -> {
                        id = decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        authorId = decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        role = decodeStringElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    3 -> {
                        // The current local is passed as the old value, and the unchecked cast
                        // restores the list type that the wildcard child serializer does not
                        // carry.
                        subroles = decodeNullableSerializableElement(descriptor, 3, childSerializers[3].value, subroles) as MutableList<String>?
                        seen = seen or 0x8
                    }
                    4 -> {
                        name = decodeNullableSerializableElement(descriptor, 4, StringSerializer, name)
                        seen = seen or 0x10
                    }
                    5 -> {
                        avatarUrl = decodeNullableSerializableElement(descriptor, 5, StringSerializer, avatarUrl)
                        seen = seen or 0x20
                    }
                    6 -> {
                        // Read as a plain Double, so unlike the nullable elements around it,
                        // received cannot be null.
                        received = decodeDoubleElement(descriptor, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        type = decodeStringElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    8 -> {
                        text = decodeNullableSerializableElement(descriptor, 8, StringSerializer, text)
                        seen = seen or 0x100
                    }
                    9 -> {
                        textFallback = decodeNullableSerializableElement(descriptor, 9, StringSerializer, textFallback)
                        seen = seen or 0x200
                    }
                    10 -> {
                        altText = decodeNullableSerializableElement(descriptor, 10, StringSerializer, altText)
                        seen = seen or 0x400
                    }
                    11 -> {
                        payload = decodeNullableSerializableElement(descriptor, 11, StringSerializer, payload)
                        seen = seen or 0x800
                    }
                    12 -> {
                        // The cast only asserts a String-to-String map; the child serializer at
                        // index 12 decides what the decoded values really are.
                        metadata = decodeNullableSerializableElement(descriptor, 12, childSerializers[12].value, metadata) as MutableMap<String, String>?
                        seen = seen or 0x1000
                    }
                    13 -> {
                        mediaUrl = decodeNullableSerializableElement(descriptor, 13, StringSerializer, mediaUrl)
                        seen = seen or 0x2000
                    }
                    14 -> {
                        mediaType = decodeNullableSerializableElement(descriptor, 14, StringSerializer, mediaType)
                        seen = seen or 0x4000
                    }
                    15 -> {
                        mediaSize = decodeNullableSerializableElement(descriptor, 15, LongSerializer, mediaSize)
                        seen = seen or 0x8000
                    }
                    16 -> {
                        coordinates = decodeNullableSerializableElement(descriptor, 16, CoordinatesDto.serializer(), coordinates)
                        seen = seen or 0x10000
                    }
                    17 -> {
                        location = decodeNullableSerializableElement(descriptor, 17, LocationDtoSerializer, location)
                        seen = seen or 0x20000
                    }
                    18 -> {
                        actions = decodeNullableSerializableElement(descriptor, 18, childSerializers[18].value, actions) as MutableList<MessageActionDto>?
                        seen = seen or 0x40000
                    }
                    19 -> {
                        items = decodeNullableSerializableElement(descriptor, 19, childSerializers[19].value, items) as MutableList<ItemDto>?
                        seen = seen or 0x80000
                    }
                    20 -> {
                        displaySettings = decodeNullableSerializableElement(descriptor, 20, DisplaySettingsDtoSerializer, displaySettings)
                        seen = seen or 0x100000
                    }
                    21 -> {
                        blockChatInput = decodeNullableSerializableElement(descriptor, 21, BooleanSerializer, blockChatInput)
                        seen = seen or 0x200000
                    }
                    22 -> {
                        fields = decodeNullableSerializableElement(descriptor, 22, childSerializers[22].value, fields) as MutableList<MessageFieldDto>?
                        seen = seen or 0x400000
                    }
                    23 -> {
                        quotedMessageId = decodeNullableSerializableElement(descriptor, 23, StringSerializer, quotedMessageId)
                        seen = seen or 0x800000
                    }
                    24 -> {
                        source = decodeNullableSerializableElement(descriptor, 24, GlassViewDelegate.serializer(), source)
                        seen = seen or 0x1000000
                    }
                    25 -> {
                        attachmentId = decodeNullableSerializableElement(descriptor, 25, StringSerializer, attachmentId)
                        seen = seen or 0x2000000
                    }
                    26 -> {
                        htmlText = decodeNullableSerializableElement(descriptor, 26, StringSerializer, htmlText)
                        seen = seen or 0x4000000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // 0x7FFFFFF is 2^27 minus 1, one bit per element. If only htmlText were missing, seen
        // would be 0x3FFFFFF, which differs from the mask, so throwMissingFieldException reports
        // the gap by comparing seen with the mask against the descriptor.
        if (0x7FFFFFF != (seen and 0x7FFFFFF)) {
            throwMissingFieldException(seen, 0x7FFFFFF, descriptor)
        }

        // The as String casts on id, authorId, role and type cannot fail here, because passing the
        // mask check proves each was decoded with decodeStringElement, which returns a non-null
        // String.
        val message = MessageDto(
            id = id as String,
            authorId = authorId as String,
            role = role as String,
            subroles = subroles,
            name = name,
            avatarUrl = avatarUrl,
            received = received,
            type = type as String,
            text = text,
            textFallback = textFallback,
            altText = altText,
            payload = payload,
            metadata = metadata,
            mediaUrl = mediaUrl,
            mediaType = mediaType,
            mediaSize = mediaSize,
            coordinates = coordinates,
            location = location,
            actions = actions,
            items = items,
            displaySettings = displaySettings,
            blockChatInput = blockChatInput,
            fields = fields,
            quotedMessageId = quotedMessageId,
            source = source,
            attachmentId = attachmentId,
            htmlText = htmlText,
        )

        return message
    }
}
