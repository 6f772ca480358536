package app.conversation.codec

import kotlinx.serialization.Serializable

/** The body of a postback: who sends it and the postback action it is for. */
@Serializable
internal data class PostbackRequest(val author: MessageRequestInfo, val postback: Postback)
