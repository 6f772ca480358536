package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * A conversation, known by its id, with the messages the kit holds of it.
 */
@Serializable
data class Conversation(val id: String, val messages: List<Message> = emptyList())
