/*
 * Represents a quick-reply row in the chat list, compared by id and the reply list.
 */
package app.chat

class QuickReply(
    val id: String,
    replies: ArrayList<Any>,
) : ChatItem() {
    /**
     * The ArrayList is stored as given, not copied, so later changes the caller makes to it alter
     * replies, equals and hashCode.
     */
    val replies: List<Any> = replies
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickReply) return false
        if (id != other.id) return false
        if (replies != other.replies) return false
        return true
    }
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + replies.hashCode()
        return result
    }
    override fun toString(): String = "QuickReply(id=$id, replies=$replies)"
}
