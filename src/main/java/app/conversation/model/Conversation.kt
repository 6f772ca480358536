package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * A conversation, known by its id.
 */
@Serializable
data class Conversation(val id: String)
