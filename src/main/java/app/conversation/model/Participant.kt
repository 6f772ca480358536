package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * A participant of a conversation; id is the participant's user id.
 */
@Serializable
data class Participant(val id: String)
