package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * Why sending a message failed.
 */
@Serializable
enum class FailureReason {
    CONTENT_TOO_LARGE,

    /** Any other failure (the service refused it, or it couldn't be reached): the message can be sent again. */
    UNKNOWN,
}
