/*
 * Wraps the conversation id for an opened notification; equality, hash and text form use only that
 * id, and the hash is that string's own hash.
 */
package app.event

public class NotificationOpenedDetails(public val conversationId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationOpenedDetails) return false
        
        if (conversationId != other.conversationId) return false
        
        return true
    }

    override fun hashCode(): Int {
        return conversationId.hashCode()
    }

    override fun toString(): String {
        return "NotificationOpenedDetails(conversationId=$conversationId)"
    }
}
