package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Content of a message. The content type is written as "contentType", because "type" is the class
 * discriminator.
 */
@Serializable
sealed class MessageContent(
    @SerialName("contentType")
    val type: ContentType,
) {
    open val blockChatInput: Boolean?
        get() = false
}
