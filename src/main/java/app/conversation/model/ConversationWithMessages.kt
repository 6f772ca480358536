package app.conversation.model

import app.auth.AuthenticationType
import kotlinx.serialization.Serializable

/**
 * The user as the conversation kit returns and persists it: the chat service's user id, the host app's
 * external id and the user's credential, a JWT or a session token issued by the service.
 */
@Serializable
data class ConversationWithMessages(
    val id: String,
    val externalId: String?,
    val jwt: String?,
    val sessionToken: String?,
) {
    /** How the user authenticates: the JWT first, then the session token. */
    val authenticationType: AuthenticationType
        get() = when {
            jwt != null -> JwtAuth(jwt)
            sessionToken != null -> SessionTokenAuth(sessionToken)
            else -> Unauthenticated
        }
}
