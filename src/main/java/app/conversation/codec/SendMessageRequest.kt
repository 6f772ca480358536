package app.conversation.codec

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Request that sends one message body on behalf of author.
 */
@Serializable(with = SendMessageRequestDtoSerializer::class)
internal data class SendMessageRequest(
    val author: MessageRequestInfo,
    val message: MessageContentRequestBody,
) {
    companion object {
        // Serializers of the two elements, indexed by element position
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<Any>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { MessageRequestInfo.serializer() as KSerializer<Any> },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MessageContentRequestBody.serializer() as KSerializer<Any> },
        )
    }
}
