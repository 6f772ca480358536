package chat.events

/**
 * Receives the conversation kit's events.
 */
fun interface EventListener {
    fun handleEvent(conversationKitEvent: ConversationEvent)
}
