package app.auth

/**
 * How the kit's user authenticates to the chat service: with the JWT the host app gave it
 * ([app.conversation.model.JwtAuth]), with the session token the service issued
 * ([app.conversation.model.SessionTokenAuth]), or not at all ([app.conversation.model.Unauthenticated]).
 */
abstract class AuthenticationType
