/*
 * Encodes and decodes ConnectRequest by hand with five indexed elements: channel, clientId and
 * connectionType as required strings, then optional ext and id. Serialization always writes the
 * three required strings and adds ext or id only when they are non-null or defaults are requested.
 * Deserialization gathers whatever elements arrive and fails if a required one never appeared.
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
 * Serializer for [ConnectRequest]; channel, clientId and connectionType are required.
 */
@OptIn(InternalSerializationApi::class)
internal object ConnectRequestSerializer : GeneratedSerializer<ConnectRequest> {

    /**
     * Indices follow declaration order and must match childSerializers and both when branches.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("zendesk.faye.internal.ConnectRequest") {
        element<String>("channel", isOptional = false)
        element<String>("clientId", isOptional = false)
        element<String>("connectionType", isOptional = false)
        element<JsonElement?>("ext", isOptional = true)
        element<String?>("id", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ConnectRequest) {
        with(value) {
            encoder.beginStructure(descriptor).apply {
                encodeStringElement(descriptor, 0, channel)
                encodeStringElement(descriptor, 1, clientId)
                encodeStringElement(descriptor, 2, connectionType)
                // With defaults off, a request made by the secondary constructor without ext
                // encodes only channel, clientId and connectionType.
                if (shouldEncodeElementDefault(descriptor, 3) || ext != null) {
                    encodeNullableSerializableElement(descriptor, 3, JsonElement.serializer(), ext)
                }
                if (shouldEncodeElementDefault(descriptor, 4) || id != null) {
                    encodeNullableSerializableElement(descriptor, 4, String.serializer(), id)
                }
            }.endStructure(descriptor)
        }
    }

    /**
     * Three non-null string serializers, then nullable JsonElement and String, in descriptor
     * order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(), String.serializer(), String.serializer(),
            JsonElement.serializer().nullable,
            String.serializer().nullable
        )
    }

    /**
     * Required fields start as null so that their absence can be detected once the loop ends.
     */
    override fun deserialize(decoder: Decoder): ConnectRequest {
        var channel: String? = null
        var clientId: String? = null
        var connectionType: String? = null
        var ext: JsonElement? = null
        var id: String? = null
        // run makes the built request the return value; the loop ends on index -1 and rejects any
        // index past 4.
        return decoder.beginStructure(descriptor).run {
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    -1 -> break
                    0 -> channel = decodeStringElement(descriptor, i)
                    1 -> clientId = decodeStringElement(descriptor, i)
                    2 -> connectionType = decodeStringElement(descriptor, i)
                    3 -> ext = decodeNullableSerializableElement(descriptor, i, JsonElement.serializer(), ext)
                    4 -> id = decodeNullableSerializableElement(descriptor, i, String.serializer(), id)
                    else -> throw UnknownFieldException(i)
                }
            }
            endStructure(descriptor)
            // Each required field that stayed null throws MissingFieldException naming the field
            // and the descriptor's serial name; for example, input without clientId fails here,
            // after endStructure.
            ConnectRequest(
                channel ?: throw MissingFieldException("channel", descriptor.serialName),
                clientId ?: throw MissingFieldException("clientId", descriptor.serialName),
                connectionType ?: throw MissingFieldException("connectionType", descriptor.serialName),
                ext,
                id,
            )
        }
    }
}
