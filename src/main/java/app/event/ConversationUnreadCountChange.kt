/*
 * Holds the unread count for one conversation alongside the overall total, as an immutable value
 * equal only when the total, the per-conversation count and the conversation id all match.
 */
package app.event

public class ConversationUnreadCountChange(public val totalUnreadMessagesCount: Int, 
    public val unreadCountInConversation: Int, 
    public val conversationId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationUnreadCountChange) return false
        
        if (totalUnreadMessagesCount != other.totalUnreadMessagesCount) return false
        if (conversationId != other.conversationId) return false
        if (unreadCountInConversation != other.unreadCountInConversation) return false
        
        return true
    }

    override fun hashCode(): Int {
        // An Int hashes to itself, so total 3, conversation id hash h and per-conversation count 2
        // give 31 * (31 * 3 + h) + 2.
        var result = totalUnreadMessagesCount.hashCode()
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + unreadCountInConversation.hashCode()
        return result
    }

    override fun toString(): String {
        // Fields print in the order used by equals and hashCode, which differs from the
        // constructor order.
        return "ConversationUnreadCountChange(totalUnreadMessagesCount=$totalUnreadMessagesCount, " +
                "conversationId=$conversationId, unreadCountInConversation=$unreadCountInConversation)"
    }
}
