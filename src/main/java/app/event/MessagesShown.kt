/*
 * A MessagingEvent reporting that a list of messages was shown in a conversation, with an event id
 * and timestamp. Equality covers every field, and the list comparison relies on ZendeskMessage
 * comparing id, role and timestamp.
 */
package app.event

public class MessagesShown(public val id: String, 
    public val conversationId: String, 
    public val timestamp: Long, 
    public val messages: List<ZendeskMessage>
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessagesShown) return false
        
        if (id != other.id) return false
        if (conversationId != other.conversationId) return false
        if (timestamp != other.timestamp) return false
        if (messages != other.messages) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + timestamp.hashCode()
        // List.hashCode folds in each message's hash in sequence, so the order of messages feeds
        // into this result.
        result = 31 * result + messages.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessagesShown(id=$id, conversationId=$conversationId, timestamp=$timestamp, messages=$messages)"
    }
}
