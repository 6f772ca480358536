/*
 * Converts SendMessageRequest to and from a kotlinx.serialization format as two elements, with
 * author at index 0 and message at index 1. Author uses MessageRequestInfo's own serializer.
 * Message uses entry 1 of the lazy serializer array in SendMessageRequest's companion, read
 * through .value in childSerializers, deserialize and serialize alike. Decoding collects both
 * elements in whatever order the format reports them and throws unless both were present. Encoding
 * writes author, then message.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.codec

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object SendMessageRequestDtoSerializer : GeneratedSerializer<SendMessageRequest> {
    /**
     * The serial name only identifies the descriptor and does not have to match the Kotlin class
     * name.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("zendesk.conversationkit.android.internal.rest.model.SendMessageRequestDto") {
        val children = childSerializers()
        element("author", children[0].descriptor)
        element("message", children[1].descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = SendMessageRequest.childSerializers
        return arrayOf(MessageRequestInfo.serializer(), lazySerializers[1].value)
    }

    override fun deserialize(decoder: Decoder): SendMessageRequest {
        val decoder = decoder.beginStructure(descriptor)
        val lazyDeserializers = SendMessageRequest.childSerializers
        var author: MessageRequestInfo? = null
        var message: MessageContentRequestBody? = null
        // Bit 1 marks author and bit 2 marks message. A body that holds only message leaves seen
        // at 2 and fails the check below.
        var seen = 0
        var done = false
        while (!done) {
            when (val index = decoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    done = true
                }
                0 -> {
                    author = decoder.decodeSerializableElement(descriptor, index, MessageRequestInfo.serializer(), author)
                    seen = seen or 1
                }
                1 -> {
                    // The lazy serializer returns Any, so this checked cast throws
                    // ClassCastException if the decoded value is not a MessageContentRequestBody.
                    // TextMessageDto is one subtype that passes.
                    message = decoder.decodeSerializableElement(descriptor, index, lazyDeserializers[1].value, message) as MessageContentRequestBody
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        decoder.endStructure(descriptor)
        // Both elements are required
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Both !! run only when seen holds bits 1 and 2, so neither variable is null here.
        return SendMessageRequest(author = author!!, message = message!!)
    }

    override fun serialize(encoder: Encoder, value: SendMessageRequest) {
        val lazySerializers = SendMessageRequest.childSerializers

        val encoder = encoder.beginStructure(descriptor)
        encoder.encodeSerializableElement(descriptor, 0, MessageRequestInfo.serializer(), value.author)
        // Uses the same lazy entry as decoding, so the message shape that is written matches the
        // shape that is read.
        encoder.encodeSerializableElement(descriptor, 1, lazySerializers[1].value, value.message)
        encoder.endStructure(descriptor)
    }
}
