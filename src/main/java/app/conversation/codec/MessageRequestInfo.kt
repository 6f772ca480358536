package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * Author part of a message or activity request.
 */
@Serializable
data class MessageRequestInfo(
    val client: ConversationRequest,
    val recipientId: String,
    val role: String,
    val parentMessageId: String?,
)
