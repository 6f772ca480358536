/*
 * An Action carrying a Message to send into the conversation with the given id. Equality and the
 * hash both cover the message and the id, so instances can be compared or used as map keys by
 * value.
 */
package app.action

import app.conversation.model.Message

class SendMessage internal constructor(
    val message: Message,
    val conversationId: String
) : Action() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is SendMessage -> false
        message != other.message -> false
        conversationId != other.conversationId -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + conversationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SendMessage(message=$message, conversationId=$conversationId)"
    }
}
