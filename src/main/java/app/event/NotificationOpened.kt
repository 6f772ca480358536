/*
 * A MessagingEvent for an opened notification, holding an event id, a timestamp and
 * NotificationOpenedDetails with the conversation id.
 */
package app.event

public class NotificationOpened(public val id: String, 
    public val timestamp: Long, 
    public val data: NotificationOpenedDetails
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationOpened) return false
        
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        if (data != other.data) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timestamp.hashCode()
        // The details hash added last is the conversation id's string hash, so openings that
        // differ only in conversation still feed different inputs.
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotificationOpened(id=$id, timestamp=$timestamp, data=$data)"
    }
}
