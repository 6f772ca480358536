/*
 * A MessagingEvent for a click on a proactive message, holding an event id, a timestamp and a
 * details object; all three decide equality and the hash.
 */
package app.event

public class ProactiveMessageClicked(public val id: String, 
    public val timestamp: Long, 
    public val data: ProactiveMessageClickedDetails
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProactiveMessageClicked) return false
        
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        // The outcome here depends on how ProactiveMessageClickedDetails defines equals.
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
        return "ProactiveMessageClicked(id=$id, timestamp=$timestamp, data=$data)"
    }
}
