package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * A participant of a conversation on the wire.
 */
@Serializable
internal class ParticipantDto
