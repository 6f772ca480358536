package app.conversation.model

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Message content that is unsupported by the SDK
 */
@Serializable
@SerialName("unsupported")
data class Unsupported(
    val id: String = UUID.randomUUID().toString()
) : MessageContent(ContentType.UNSUPPORTED)
