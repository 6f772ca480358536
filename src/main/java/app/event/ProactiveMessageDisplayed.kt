/*
 * A MessagingEvent for a proactive message being displayed, with an event id, a timestamp and a
 * details object, all compared and hashed.
 */
package app.event

public class ProactiveMessageDisplayed(public val id: String, 
    public val timestamp: Long, 
    public val data: ProactiveMessageDisplayedDetails
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProactiveMessageDisplayed) return false
        
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        if (data != other.data) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timestamp.hashCode()
        // With id hash 1, timestamp 2 and data hash 3 the steps give 1, then 31 * 1 + 2 = 33, then
        // 31 * 33 + 3 = 1026.
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProactiveMessageDisplayed(id=$id, timestamp=$timestamp, data=$data)"
    }
}
