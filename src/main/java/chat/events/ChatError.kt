package chat.events

/**
 * Error of a conversation kit request; DEFAULT is the cause when nothing more is known.
 */
class ChatError(message: String) : Exception(message) {
    companion object {
        @JvmField
        val DEFAULT = ChatError("The request failed")
    }
}
