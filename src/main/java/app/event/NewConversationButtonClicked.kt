/*
 * A MessagingEvent for a click on the new-conversation button, carrying an event id, a timestamp
 * and a details object.
 */
package app.event

public class NewConversationButtonClicked(public val id: String, 
    public val timestamp: Long, 
    public val data: NewConversationButtonClickedDetails
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewConversationButtonClicked) return false
        
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        // This result depends on how NewConversationButtonClickedDetails defines equals, which
        // decides whether two clicks with the same id and timestamp match.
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
        // data appears through its own toString.
        return "NewConversationButtonClicked(id=$id, timestamp=$timestamp, data=$data)"
    }
}
