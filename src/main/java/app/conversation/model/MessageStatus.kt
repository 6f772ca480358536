package app.conversation.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Delivery status of a message.
 */
@Serializable
sealed class MessageStatus(val statusType: DownloadStatusType) {
    companion object {
        /**
         * Writes only the status type, as element 0 of the descriptor.
         */
        @JvmStatic
        fun write(messageStatus: MessageStatus, compositeEncoder: CompositeEncoder, descriptor: SerialDescriptor) {
            compositeEncoder.encodeSerializableElement(descriptor, 0, DownloadStatusType.serializer(), messageStatus.statusType)
        }
    }
}
