/*
 * Reads and writes WaitTimeData as four elements: queue position, lowest queue position, a
 * nullable response time and an initial-routing flag. All four are declared required. Decoding
 * collects whatever indices the decoder reports, then insists on the three non-nullable ones,
 * while response time may stay null. Encoding writes every element on each call, a null response
 * time included, and has no default skipping.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object WaitTimeDataSerializer : GeneratedSerializer<WaitTimeData> {
    /**
     * The snake_case element names are the keys that formats read and write. The first argument is
     * the serial name that formats record for this type.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("zendesk.conversationkit.android.model.WaitTimeData", WaitTimeDataSerializer, 4).apply {
            addElement("queue_position", isOptional = false)
            addElement("lowest_queue_position", isOptional = false)
            addElement("response_time", isOptional = false)
            addElement("is_initial_routing", isOptional = false)
        }

    /**
     * The nullable wrapper at index 2 lets formats accept an explicit null for response_time. The
     * other three types are non-null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Int.serializer(),
            Int.serializer(),
            ResponseTimeDto.serializer().nullable,
            Boolean.serializer(),
        )

    override fun deserialize(decoder: Decoder): WaitTimeData = decoder.decodeStructure(descriptor) {
        var queuePosition: Int? = null
        var lowestQueuePosition: Int? = null
        var responseTime: ResponseTimeDto? = null
        var isInitialRouting: Boolean? = null

        loop@ while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    break@loop
                }
                0 -> queuePosition = decodeIntElement(descriptor, i)
                1 -> lowestQueuePosition = decodeIntElement(descriptor, i)
                // Decoding a null leaves responseTime null, the same as when the element is
                // absent, because no requireNotNull guards it.
                2 -> responseTime = decodeNullableSerializableElement(descriptor, i, ResponseTimeDto.serializer(), responseTime)
                3 -> isInitialRouting = decodeBooleanElement(descriptor, i)
                else -> throw UnknownFieldException(i)
            }
        }

        // Example: input with only queue_position and response_time fails here on
        // lowest_queue_position with IllegalArgumentException.
        WaitTimeData(
            requireNotNull(queuePosition),
            requireNotNull(lowestQueuePosition),
            responseTime,
            requireNotNull(isInitialRouting),
        )
    }

    override fun serialize(encoder: Encoder, value: WaitTimeData) = encoder.encodeStructure(descriptor) {
        encodeIntElement(descriptor, 0, value.queuePosition)
        encodeIntElement(descriptor, 1, value.lowestQueuePosition)
        // Null is handed to the encoder rather than skipped here, so whether it appears in the
        // output is up to the format.
        encodeNullableSerializableElement(descriptor, 2, ResponseTimeDto.serializer(), value.responseTime)
        encodeBooleanElement(descriptor, 3, value.isInitialRouting)
    }
}
