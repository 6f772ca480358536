package app.conversation.model

/** One page of a conversation's messages, with whether older and newer ones exist. */
data class MessagesPage(val messages: List<Message>, val hasPrevious: Boolean, val hasNext: Boolean)
