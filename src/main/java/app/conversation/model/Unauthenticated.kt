package app.conversation.model

import app.auth.AuthenticationType

/** No user credential. */
data object Unauthenticated : AuthenticationType()
