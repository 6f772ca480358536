package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Role of a message author; value is the role's name on the wire.
 */
@Serializable
enum class AuthorRole(val value: String) {
    @SerialName("user")
    USER("user"),

    @SerialName("business")
    BUSINESS("business"),
}
