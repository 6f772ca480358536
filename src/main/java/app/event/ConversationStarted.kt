/*
 * A MessagingEvent marking the start of a conversation, identified by an event id, the
 * conversation id and a timestamp.
 */
package app.event

public class ConversationStarted(public val timestamp: Long, 
    public val id: String, 
    public val conversationId: String
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationStarted) return false
        
        // Comparison, hashing and toString use the order id, conversationId, timestamp, not
        // constructor order; id and conversationId are both String, so positional calls that swap
        // them still compile.
        if (id != other.id) return false
        if (conversationId != other.conversationId) return false
        
        if (timestamp != other.timestamp) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConversationStarted(id=$id, conversationId=$conversationId, timestamp=$timestamp)"
    }
}
