package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A text message that contains a plain text representation in `text` plus a HTML representation, `htmlText`.
 */
@Serializable
@SerialName("text")
data class Text(
    val text: String,
    val actions: List<MessageAction>? = null,
    val htmlText: String? = null,
    val sourceType: SourceType = SourceType.BOT,
    override val blockChatInput: Boolean? = false,
) : MessageContent(ContentType.TEXT)
