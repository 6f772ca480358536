package app.conversation.model

import app.auth.AuthenticationType

/** The user is known by the session token the chat service issued. */
data class SessionTokenAuth(val sessionToken: String) : AuthenticationType()
