package app.conversation.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * A form field; fieldType is written as element 0 by each field's serializer.
 */
@Serializable
sealed class ConversationEntry(val fieldType: FieldType2) {
    abstract val id: String
    abstract val label: String

    companion object {
        /**
         * Writes only the field type, as element 0 of the descriptor.
         */
        @JvmStatic
        fun writeSelf(conversationEntry: ConversationEntry, compositeEncoder: CompositeEncoder, descriptor: SerialDescriptor) {
            compositeEncoder.encodeSerializableElement(descriptor, 0, FieldType2.serializer(), conversationEntry.fieldType)
        }
    }
}
