package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A postback button: tapping it sends its payload to the business; serialized under the "postback" discriminator.
 */
@Serializable
@SerialName("postback")
data class PostbackAction(
    override val id: String,
    val metadata: Map<String, String>? = null,
    val text: String,
    val payload: String,
) : MessageAction(ActionType.POSTBACK)
