package chat.events

/**
 * Successful ChatResult carrying the request's value.
 */
data class SuccessResult<out T>(val value: T) : ChatResult<T>()
