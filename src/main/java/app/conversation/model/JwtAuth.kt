package app.conversation.model

import app.auth.AuthenticationType

/** The user is signed in with the host app's JWT. */
data class JwtAuth(val jwt: String) : AuthenticationType()
