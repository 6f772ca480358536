package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A link button: tapping it opens its [uri]; serialized under the "link" discriminator (the serialization plugin
 * makes its serializer, `LinkSerializer` in LinkSerializerHolder.java).
 */
@Serializable
@SerialName("link")
data class UrlAction(
    override val id: String,
    val text: String,
    val uri: String,
) : MessageAction(ActionType.LINK)
