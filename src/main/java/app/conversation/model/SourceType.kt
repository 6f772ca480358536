package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * Origin of a message content or action.
 */
@Serializable
enum class SourceType {
    BOT,
}
