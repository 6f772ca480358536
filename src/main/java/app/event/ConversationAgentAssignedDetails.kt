/*
 * Wraps one conversation id as an immutable value; equals, hashCode and toString read only that
 * id, so instances with the same id behave alike as map keys or set members.
 */
package app.event

public class ConversationAgentAssignedDetails(public val conversationId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationAgentAssignedDetails) return false
        
        if (conversationId != other.conversationId) return false
        
        return true
    }

    override fun hashCode(): Int {
        return conversationId.hashCode()
    }

    override fun toString(): String {
        return "ConversationAgentAssignedDetails(conversationId=$conversationId)"
    }
}
