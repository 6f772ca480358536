/*
 * A MessagingEvent for messaging being closed, identified only by an event id and a timestamp,
 * both required for equality.
 */
package app.event

public class MessagingClosed(public val id: String, 
    public val timestamp: Long
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessagingClosed) return false
        
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Long.hashCode folds the high 32 bits into the low ones, so a timestamp of 5 hashes to 5,
        // giving 31 * id hash + 5.
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessagingClosed(id=$id, timestamp=$timestamp)"
    }
}
