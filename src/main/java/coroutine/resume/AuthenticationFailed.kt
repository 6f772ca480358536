package coroutine.resume

/**
 * Sent on the retry channel each time a request ends with an authentication error result.
 */
object AuthenticationFailed
