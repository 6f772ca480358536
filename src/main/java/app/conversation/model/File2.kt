/*
 * Declares file message content, encoded and decoded by FileSerializer, which reads the sourceType
 * enum serializer from the companion's lazySerializers by element position.
 */
package app.conversation.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = FileSerializer::class)
@SerialName("file")
data class File2(
    val text: String,
    val altText: String,
    val mediaUrl: String,
    val mediaType: String,
    val mediaSize: Long,
    val attachmentId: String?,
    val sourceType: SourceType = SourceType.BOT,
    override val blockChatInput: Boolean? = false,
) : MessageContent(ContentType.FILE) {
    /**
     * Slot 6 matches sourceType's index in FileSerializer's descriptor; the other slots stay null,
     * and FileSerializer dereferences only slot 6.
     */
    companion object {
        // Serializer of the sourceType enum, indexed by element position
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null, null, null, null, null, null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { SourceType.serializer() },
            null,
        )
    }
}
