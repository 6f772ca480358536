package app.conversation.model

/**
 * Activity of a conversation participant; type is the activity's name on the wire.
 */
enum class ActivityData(val type: String) {
    TYPING_START("typing:start"),
    TYPING_STOP("typing:stop"),
    CONVERSATION_READ("conversation:read"),
}
