@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.conversation.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * A text message that contains a plain text representation in `text` plus a HTML representation, `htmlText`.
 */
@Serializable(with = TextContentSerializer::class)
@SerialName("text")
data class TextMessage(
    val text: String,
    val actions: List<MessageAction>? = null,
    val htmlText: String? = null,
    val sourceType: SourceType = SourceType.BOT,
    override val blockChatInput: Boolean? = false,
) : MessageContent(ContentType.TEXT) {
    /** Deserialization constructor; the bits of [seen] mark the fields that were present. */
    constructor(
        seen: Int,
        text: String?,
        actions: List<MessageAction>?,
        htmlText: String?,
        sourceType: SourceType?,
        blockChatInput: Boolean?,
    ) : this(
        text.also {
            // only text is required
            if (1 != (seen and 1)) {
                throwMissingFieldException(seen, 1, TextContentSerializer.descriptor)
            }
        }!!,
        if ((seen and 2) == 0) null else actions,
        if ((seen and 4) == 0) null else htmlText,
        if ((seen and 8) == 0) SourceType.BOT else sourceType!!,
        if ((seen and 0x10) == 0) false else blockChatInput,
    )

    companion object {
        // Serializers of the actions list and the source type, indexed by element position
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<Any>>?> = arrayOf(
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(MessageAction.serializer()) as KSerializer<Any> },
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { SourceType.serializer() as KSerializer<Any> },
            null,
        )
    }
}
