package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Type of a form field; the wire names are the fields' serial names.
 */
@Serializable
enum class FieldType2 {
    @SerialName("text")
    TEXT,

    @SerialName("email")
    EMAIL,

    @SerialName("select")
    SELECT,
}
