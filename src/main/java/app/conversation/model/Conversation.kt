package app.conversation.model

import java.util.Date
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * A conversation, known by its id, with the messages the kit holds of it; the screens also show its name, icon and
 * last activity, tell the signed-in [participant]'s messages apart, offer older messages while [hasMoreMessages],
 * and take no input once the service's [status] for it is "closed".
 */
@Serializable
data class Conversation(
    val id: String,
    val messages: List<Message> = emptyList(),
    val displayName: String? = null,
    val iconUrl: String? = null,
    val lastActivityAt: @Contextual Date? = null,
    val participant: Participant? = null,
    val hasMoreMessages: Boolean = false,
    val status: String? = null,
)
