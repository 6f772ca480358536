/*
 * Reads and writes Failed as a two-element structure, with statusType at index 0 and failure at
 * index 1, under the name "failed" to match the class. Element serializers are built lazily on
 * first use and shared by childSerializers, serialize and deserialize. Decoding loops until the
 * decoder reports the end, records each element in a bit mask, and rejects input missing either
 * one. Encoding calls MessageStatus.write with the same composite encoder before writing the
 * failure at index 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.conversation.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object FailedSerializer : GeneratedSerializer<Failed> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("failed", this, 2).apply {
        addElement(name = "statusType", isOptional = false)
        addElement(name = "failure", isOptional = false)
    }

    /**
     * PUBLICATION mode may build a serializer more than once under contention but publishes only
     * the first result.
     */
    private val childSerializers: Array<Lazy<KSerializer<*>>> =
        arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION, PostbackPair(15)),
            lazy(LazyThreadSafetyMode.PUBLICATION, PostbackPair(16))
        )

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(childSerializers[0].value, childSerializers[1].value)

    override fun deserialize(decoder: Decoder): Failed {
        val desc = descriptor
        val compositeDecoder = decoder.beginStructure(desc)
        var defaultConstructorMarker = 0
        var statusType: DownloadStatusType? = null
        var obj_Failure: FailureReason? = null
        var decoding = true
        while (decoding) {
            val decodeElementIndex = compositeDecoder.decodeElementIndex(desc)
            // -1 is DECODE_DONE, and any index other than 0 or 1 throws UnknownFieldException.
            if (decodeElementIndex != -1) {
                // Index 1 sets bit 2 and index 0 sets bit 1 in the marker.
                if (decodeElementIndex != 0) {
                    if (decodeElementIndex != 1) {
                        throw UnknownFieldException(decodeElementIndex)
                    }
                    obj_Failure = compositeDecoder.decodeSerializableElement(
                        desc,
                        1,
                        childSerializers[1].value,
                        obj_Failure
                    ) as FailureReason?
                    defaultConstructorMarker = defaultConstructorMarker or 2
                } else {
                    statusType = compositeDecoder.decodeSerializableElement(
                        desc,
                        0,
                        childSerializers[0].value,
                        statusType
                    ) as DownloadStatusType?
                    defaultConstructorMarker = defaultConstructorMarker or 1
                }
            } else {
                decoding = false
            }
        }
        compositeDecoder.endStructure(desc)
        // Both elements are required.
        if (3 != (defaultConstructorMarker and 3)) {
            // If only statusType arrived the marker is 1, and 1 and 3 gives 1, so the missing
            // field is reported.
            throwMissingFieldException(defaultConstructorMarker, 3, desc)
        }
        // The decoded statusType is dropped because Failed's constructor supplies FAILED itself,
        // and the mask check ensures failure was read.
        return Failed(`failure` = obj_Failure!!)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: Failed) {
        val desc = descriptor
        val beginStructure = encoder.beginStructure(desc)
        MessageStatus.write(value, beginStructure, desc)
        beginStructure.encodeSerializableElement(
            desc,
            1,
            childSerializers[1].value as KSerializer<FailureReason>,
            value.failure
        )
        beginStructure.endStructure(desc)
    }
}
