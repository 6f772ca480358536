package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * The postback action a conversation is started with.
 */
@Serializable
internal data class Postback(val actionId: String)
