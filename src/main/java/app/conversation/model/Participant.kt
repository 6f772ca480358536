package app.conversation.model

/**
 * A participant of a conversation; id is the participant's user id.
 */
data class Participant(val id: String)
