package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * Body of a message sent to the chat service: a text message or a form response.
 */
@Serializable
sealed class MessageContentRequestBody
