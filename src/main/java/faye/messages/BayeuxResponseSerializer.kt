/*
 * Encodes and decodes BayeuxResponse by hand as a five-element structure whose indices 0 to 4 are
 * channel, successful, clientId, subscription and data. The descriptor, childSerializers and the
 * index branches in serialize and deserialize must all use the same order. Encoding writes an
 * element only when it differs from its default or the format asks for defaults. Decoding starts
 * from the defaults and overwrites whatever keys arrive.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package faye.messages

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Serializer for [BayeuxResponse]; every field is optional.
 */
@OptIn(InternalSerializationApi::class)
internal object BayeuxResponseSerializer : GeneratedSerializer<BayeuxResponse> {

    /**
     * Every element is optional, so a response carrying only some keys, such as just channel and
     * successful, still decodes.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("zendesk.faye.internal.BayeuxResponse") {
        element<String?>("channel", isOptional = true)
        element<Boolean>("successful", isOptional = true)
        element<String?>("clientId", isOptional = true)
        element<String?>("subscription", isOptional = true)
        element<JsonElement?>("data", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: BayeuxResponse) {
        val (channel, successful, clientId, subscription, data) = value
        encoder.beginStructure(descriptor).apply {

            // When defaults are not requested, a null channel is skipped, so
            // BayeuxResponse(channel = "/meta/connect") encodes as {"channel":"/meta/connect"}
            // alone.
            if (shouldEncodeElementDefault(descriptor, 0) || channel != null) {
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), channel)
            }
            // The default of successful is false, so false is omitted unless defaults are
            // requested, while true is always written.
            if (shouldEncodeElementDefault(descriptor, 1) || successful) {
                encodeBooleanElement(descriptor, 1, successful)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || clientId != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), clientId)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || subscription != null) {
                encodeNullableSerializableElement(descriptor, 3, String.serializer(), subscription)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || data != null) {
                encodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), data)
            }
        }.endStructure(descriptor)
    }

    /**
     * Element serializers in descriptor index order; keep them aligned with the descriptor when
     * adding or moving a field.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Boolean.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        JsonElement.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): BayeuxResponse {
        var channel: String? = null
        var successful = false
        var clientId: String? = null
        var subscription: String? = null
        var data: JsonElement? = null
        decoder.beginStructure(descriptor).run {
            while (true) {
                // Index -1 means the structure has no more elements; an index beyond 4 cannot
                // match a field and is rejected.
                when (val i = decodeElementIndex(descriptor)) {
                    -1 -> break
                    0 -> channel = decodeNullableSerializableElement(descriptor, i, String.serializer(), channel)
                    1 -> successful = decodeBooleanElement(descriptor, i)
                    2 -> clientId = decodeNullableSerializableElement(descriptor, i, String.serializer(), clientId)
                    3 -> subscription = decodeNullableSerializableElement(descriptor, i, String.serializer(), subscription)
                    4 -> data = decodeNullableSerializableElement(descriptor, i, JsonElement.serializer(), data)
                    else -> throw UnknownFieldException(i)
                }
            }
            // endStructure must run after the loop so the decoder finishes the object before the
            // result is built.
            endStructure(descriptor)
        }
        // Named arguments, so the order here need not follow the constructor; fields that never
        // arrived keep their defaults.
        return BayeuxResponse(
            data = data,
            subscription = subscription,
            clientId = clientId,
            successful = successful,
            channel = channel,
        )
    }
}
