/*
 * Reads and writes DownloadFailedMessage as a two-element structure: a required status type at
 * index 0 and an optional id at index 1. Decoding takes the indices in whatever order the decoder
 * reports them and then builds the message. Encoding hands index 0 to MessageStatus.write and
 * writes id itself. The descriptor, childSerializers and both methods must all use the same index
 * order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object DownloadFailedMessageSerializer : GeneratedSerializer<DownloadFailedMessage> {
    /**
     * The element count 2 must equal the number of addElement calls. Marking id optional lets
     * input leave it out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("download_failed", DownloadFailedMessageSerializer, 2).apply {
        addElement("statusType", isOptional = false)
        addElement("id", isOptional = true)
    }

    /**
     * The position in this array is the descriptor index, so the status type is at 0 and the id
     * string at 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(DownloadStatusType.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): DownloadFailedMessage = decoder.decodeStructure(descriptor) {
        var type: DownloadStatusType? = null
        var id: String? = null

        loop@ while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    break@loop
                }
                0 -> type = decodeSerializableElement(
                    descriptor,
                    i,
                    DownloadStatusType.serializer(),
                    type
                )
                1 -> id = decodeStringElement(descriptor, i)
                else -> throw UnknownFieldException(i)
            }
        }

        // A missing statusType makes requireNotNull throw IllegalArgumentException. A missing id
        // falls back to "DOWNLOAD_FAILED", which matches what the encoder leaves out.
        DownloadFailedMessage(requireNotNull(type), id ?: "DOWNLOAD_FAILED")
    }

    override fun serialize(encoder: Encoder, value: DownloadFailedMessage) = encoder.encodeStructure(descriptor) {
        // Index 0 is left to MessageStatus.write; this method adds only id.
        MessageStatus.write(value, this, descriptor)

        // The default id is only written when defaults are encoded
        if (shouldEncodeElementDefault(descriptor, 1) || value.id != "DOWNLOAD_FAILED") {
            // Example: with defaults off, an id of "DOWNLOAD_FAILED" is not written and decodes
            // back unchanged, while an id of "x" is written.
            encodeStringElement(descriptor, 1, value.id)
        }
    }
}
