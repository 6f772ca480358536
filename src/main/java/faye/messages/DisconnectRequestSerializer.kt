/*
 * Encodes and decodes DisconnectRequest by hand as four indexed elements: required channel and
 * clientId strings, then optional ext and id. It follows the same scheme as the connect serializer
 * minus connectionType, so ext and id sit at indices 2 and 3 here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package faye.messages

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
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
 * Serializer for [DisconnectRequest]; channel and clientId are required.
 */
@OptIn(InternalSerializationApi::class)
internal object DisconnectRequestSerializer : GeneratedSerializer<DisconnectRequest> {

    /**
     * The order here fixes the indices used by serialize, deserialize and childSerializers.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("zendesk.faye.internal.DisconnectRequest") {
        element<String>("channel", isOptional = false)
        element<String>("clientId", isOptional = false)
        element<JsonElement?>("ext", isOptional = true)
        element<String?>("id", isOptional = true)
    }

    /**
     * Destructuring relies on the data class component order: channel, clientId, ext, id.
     */
    override fun serialize(encoder: Encoder, value: DisconnectRequest) {
        val (channel, clientId, ext, id) = value
        encoder.beginStructure(descriptor).apply {
            encodeStringElement(descriptor, 0, channel)
            encodeStringElement(descriptor, 1, clientId)
            // ext and id are written only when non-null or when defaults are requested, so
            // DisconnectRequest(clientId = "c1") with defaults off encodes as
            // {"channel":"/meta/disconnect","clientId":"c1"}.
            if (shouldEncodeElementDefault(descriptor, 2) || ext != null) {
                encodeNullableSerializableElement(descriptor, 2, JsonElement.serializer(), ext)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || id != null) {
                encodeNullableSerializableElement(descriptor, 3, String.serializer(), id)
            }
        }.endStructure(descriptor)
    }

    /**
     * Two non-null strings, then nullable JsonElement and String, matching the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        JsonElement.serializer().nullable,
        String.serializer().nullable
    )

    /**
     * Required fields begin as null so that a missing key can be detected after decoding; ext and
     * id stay null when absent.
     */
    override fun deserialize(decoder: Decoder): DisconnectRequest {
        var channel: String? = null
        var clientId: String? = null
        var ext: JsonElement? = null
        var id: String? = null
        // Index -1 ends the loop; any other unexpected index throws UnknownFieldException.
        return decoder.beginStructure(descriptor).run {
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    -1 -> break
                    0 -> channel = decodeStringElement(descriptor, i)
                    1 -> clientId = decodeStringElement(descriptor, i)
                    2 -> ext = decodeNullableSerializableElement(descriptor, i, JsonElement.serializer(), ext)
                    3 -> id = decodeNullableSerializableElement(descriptor, i, String.serializer(), id)
                    else -> throw UnknownFieldException(i)
                }
            }
            endStructure(descriptor)
            // A channel or clientId that never arrived throws MissingFieldException; otherwise the
            // request is returned from run.
            DisconnectRequest(
                channel ?: throw MissingFieldException("channel", descriptor.serialName),
                clientId ?: throw MissingFieldException("clientId", descriptor.serialName),
                ext,
                id,
            )
        }
    }
}
