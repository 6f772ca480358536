/*
 * A MessagingEvent for messaging being opened, holding an event id and timestamp with value
 * equality over both.
 */
package app.event

public class MessagingOpened(public val id: String, 
    public val timestamp: Long
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Since this is an exact final-type check, a MessagingClosed with the same id and
        // timestamp is never equal to this event.
        if (other !is MessagingOpened) return false
        
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessagingOpened(id=$id, timestamp=$timestamp)"
    }
}
