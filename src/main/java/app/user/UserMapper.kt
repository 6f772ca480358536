package app.user

import app.auth.AuthenticationType
import app.conversation.codec.AppUserResponseDto
import app.conversation.model.ConversationWithMessages
import app.conversation.model.JwtAuth
import app.conversation.model.SessionTokenAuth

/** The chat service's user to the kit's user, with the credential it signed in with. */
internal object UserMapper {
    @Suppress("UNUSED_PARAMETER")
    fun toUser(response: AppUserResponseDto, appId: String, auth: AuthenticationType): ConversationWithMessages =
        ConversationWithMessages(
            id = response.appUser.id,
            externalId = response.appUser.userId,
            jwt = (auth as? JwtAuth)?.jwt,
            // the service's session token, or the one the user already had
            sessionToken = response.sessionToken ?: (auth as? SessionTokenAuth)?.sessionToken,
        )
}
