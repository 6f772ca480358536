package app.errors

/**
 * The user's JWT has expired and has to be refreshed before the request is sent.
 */
class JwtExpiredException : Exception("The JWT has expired")
