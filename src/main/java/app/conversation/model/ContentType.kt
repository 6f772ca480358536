package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Type of a message content; the wire names are the contents' serial names.
 */
@Serializable
enum class ContentType {
    @SerialName("text")
    TEXT,

    @SerialName("image")
    IMAGE,

    @SerialName("file")
    FILE,

    @SerialName("carousel")
    CAROUSEL,
    @SerialName("form")
    FORM,
    @SerialName("formResponse")
    FORM_RESPONSE,

    @SerialName("unsupported")
    UNSUPPORTED,
}
