package chat.events

/**
 * Outcome of a conversation kit request.
 */
abstract class ChatResult
