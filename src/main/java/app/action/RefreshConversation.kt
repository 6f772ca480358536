/*
 * An Action naming the conversation to refresh by its id. Two instances are equal exactly when
 * their ids match, and the hash is the id's own hash.
 */
package app.action

class RefreshConversation internal constructor(
    val conversationId: String,
) : Action() {

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is RefreshConversation -> false
        conversationId != other.conversationId -> false
        else -> true
    }

    override fun hashCode(): Int {
        return conversationId.hashCode()
    }

    override fun toString(): String {
        return "RefreshConversation(conversationId=$conversationId)"
    }
}
