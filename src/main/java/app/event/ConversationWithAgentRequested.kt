/*
 * A MessagingEvent for a request to talk with an agent, holding an event id, a timestamp and a
 * details object carrying the conversation id.
 */
package app.event

public class ConversationWithAgentRequested(public val id: String, 
    public val timestamp: Long, 
    public val data: ConversationWithAgentRequestedDetails
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationWithAgentRequested) return false
        
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        // Delegates to the details' equals, which compares conversationId, so events sharing id
        // and timestamp still differ when their conversations do.
        if (data != other.data) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConversationWithAgentRequested(id=$id, timestamp=$timestamp, data=$data)"
    }
}
