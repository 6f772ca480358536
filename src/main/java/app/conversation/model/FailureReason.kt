package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * Why sending a message failed.
 */
@Serializable
enum class FailureReason {
    CONTENT_TOO_LARGE,
}
