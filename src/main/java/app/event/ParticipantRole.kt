package app.event

/**
 * Who serves a conversation for the business.
 */
public enum class ParticipantRole {
    AGENT,
    BOT,
}
