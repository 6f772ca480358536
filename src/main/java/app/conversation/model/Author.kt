package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * Author of a message.
 */
@Serializable
data class Author(
    val id: String,
    val role: AuthorRole,
    val subroles: List<String>,
    val name: String,
    val avatarUrl: String?,
)
