package app.login

import app.conversation.codec.ConversationRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A login with a JWT: the client, the external id the JWT names and, when the device already has an
 * anonymous user, that user's id and session token, so the service can merge it into the signed-in one.
 */
@Serializable
data class LoginRequest(
    val client: ConversationRequest,
    @SerialName("userId")
    val recipientId: String,
    @SerialName("appUserId")
    val filename: String?,
    @SerialName("sessionToken")
    val fileContentType: String?,
)
