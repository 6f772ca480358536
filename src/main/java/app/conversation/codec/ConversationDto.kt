/*
 * Maps the chat service's conversation JSON onto ConversationDto through
 * ConversationDtoSerializer. The serializer hands the deserialization constructor a bitmask of the
 * keys it found, with one bit per element position 0 to 14, and the constructor checks that mask
 * before calling the primary constructor. The companion's lazySerializers supplies each element's
 * serializer by that same position, so the element order, the mask bits and the array indices must
 * stay aligned.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.conversation.codec

import app.conversation.model.BuyStateSerializer
import app.conversation.model.MessageActionState
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * A conversation as the chat service sends it. Only routingStatus may be absent; it then defaults to
 * UNKNOWN.
 */
@Serializable(with = ConversationDtoSerializer::class)
internal data class ConversationDto(
    val id: String,
    val displayName: String?,
    val description: String?,
    val iconUrl: String?,
    val type: String,
    val isDefault: Boolean,
    val appMakers: List<String>?,
    val appMakerLastRead: Double?,
    val lastUpdatedAt: Double?,
    val participants: List<ParticipantDto>?,
    val messages: List<MessageDto>?,
    val status: String?,
    val metadata: Map<String, Any?>?,
    val routingStatus: MessageActionState = MessageActionState.UNKNOWN,
    val createdAt: Double?,
) {
    /** Deserialization constructor; the bits of [seen] mark the fields that were present. */
    @Suppress("UNCHECKED_CAST")
    internal constructor(
        seen: Int,
        id: String?,
        displayName: String?,
        description: String?,
        iconUrl: String?,
        type: String?,
        isDefault: Boolean,
        appMakers: List<*>?,
        appMakerLastRead: Double?,
        lastUpdatedAt: Double?,
        participants: List<*>?,
        messages: List<*>?,
        status: String?,
        metadata: Map<*, *>?,
        routingStatus: MessageActionState?,
        createdAt: Double?,
    ) : this(
        id.also {
            // every element but routingStatus is required
            if (0x5fff != (seen and 0x5fff)) {
                // The mask 0x5fff sets every bit except 0x2000 (routingStatus, position 13). For
                // example, seen = 0x5ffe lacks bit 0 (id), so this throws and names the missing
                // fields from the descriptor.
                kotlinx.serialization.internal.throwMissingFieldException(seen, 0x5fff, ConversationDtoSerializer.descriptor)
            }
        }!!,
        displayName,
        description,
        iconUrl,
        type!!,
        isDefault,
        appMakers as List<String>?,
        appMakerLastRead,
        lastUpdatedAt,
        participants as List<ParticipantDto>?,
        messages as List<MessageDto>?,
        status,
        metadata as Map<String, Any?>?,
        if ((seen and 0x2000) == 0) MessageActionState.UNKNOWN else routingStatus!!,
        createdAt,
    )

    /**
     * The array holds 15 entries, one per element. PUBLICATION mode lets racing first reads each
     * build a serializer, but only one instance is kept.
     */
    companion object {
        // Serializers of the elements, indexed by element position
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<Any>>> = Array(15) { index ->
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                // Indices follow the primary constructor's order; positions 0 to 4 and 11 (id
                // through type, and status) fall to the String default.
                when (index) {
                    // Position 5 is isDefault.
                    5 -> Boolean.serializer()
                    6 -> ListSerializer(String.serializer())
                    // These are appMakerLastRead, lastUpdatedAt and createdAt.
                    7, 8, 14 -> Double.serializer()
                    9 -> ListSerializer(ParticipantDto.serializer())
                    10 -> ListSerializer(MessageDtoSerializer)
                    // The metadata values' serializer is resolved from the serializers module when
                    // the map is read or written.
                    12 -> MapSerializer(String.serializer(), ContextualSerializer(Any::class).nullable)
                    // Position 13 is routingStatus, the element whose bit 0x2000 the constructor
                    // tests before using it.
                    13 -> BuyStateSerializer.INSTANCE
                    else -> String.serializer()
                } as KSerializer<Any>
            }
        }
    }
}
