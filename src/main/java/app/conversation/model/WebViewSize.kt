package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Height of a web view opened by a message action.
 */
@Serializable
enum class WebViewSize {
    @SerialName("compact")
    COMPACT,

    @SerialName("tall")
    TALL,

    @SerialName("full")
    FULL,
}
