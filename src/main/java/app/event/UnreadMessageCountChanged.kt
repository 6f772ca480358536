/*
 * A MessagingEvent reporting an unread-count change: event id, timestamp, a
 * ConversationUnreadCountChange with per-conversation and total counts, and a separate
 * currentUnreadCount. All four fields take part in equality, hashing and toString.
 */
package app.event

public class UnreadMessageCountChanged(public val id: String, 
    public val timestamp: Long, 
    public val data: ConversationUnreadCountChange, 
    public val currentUnreadCount: Int
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnreadMessageCountChanged) return false
        
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        if (data != other.data) return false
        // currentUnreadCount is compared on its own, so equal data with a different current count
        // still gives a different event.
        if (currentUnreadCount != other.currentUnreadCount) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + currentUnreadCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "UnreadMessageCountChanged(id=$id, timestamp=$timestamp, data=$data, currentUnreadCount=$currentUnreadCount)"
    }
}
