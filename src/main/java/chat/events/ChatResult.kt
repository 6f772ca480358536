package chat.events

/**
 * Outcome of a conversation kit request: a [SuccessResult] with its value or a [Failure] with its cause.
 */
abstract class ChatResult<out T>
