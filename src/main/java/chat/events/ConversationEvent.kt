package chat.events

/**
 * An event of the conversation kit, handed to every registered [EventListener].
 */
abstract class ConversationEvent
