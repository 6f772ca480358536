package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Type of a message action; the wire names are the subclasses' serial names.
 */
@Serializable
enum class ActionType {
    @SerialName("buy")
    BUY,

    @SerialName("reply")
    REPLY,

    @SerialName("share")
    SHARE,

    @SerialName("webview")
    WEBVIEW,

    @SerialName("postback")
    POSTBACK,

    @SerialName("link")
    LINK,
}
