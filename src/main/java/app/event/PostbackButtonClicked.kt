/*
 * A MessagingEvent for a postback button click, bundling an event id, a timestamp and details
 * naming the conversation and the action.
 */
package app.event

public class PostbackButtonClicked(public val id: String, 
    public val timestamp: Long, 
    public val data: PostbackButtonClickedDetails
) : MessagingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostbackButtonClicked) return false
        
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        // Clicks with identical id and timestamp still differ when the action name or conversation
        // id inside data differs.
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
        // The nested details print through their own toString, showing both conversationId and
        // actionName.
        return "PostbackButtonClicked(id=$id, timestamp=$timestamp, data=$data)"
    }
}
