/*
 * Carries the conversation id for an agent request; equals and hashCode use only that id, which
 * lets ConversationWithAgentRequested compare its data by value.
 */
package app.event

public class ConversationWithAgentRequestedDetails(public val conversationId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationWithAgentRequestedDetails) return false

        if (conversationId != other.conversationId) return false

        return true
    }

    override fun hashCode(): Int {
        return conversationId.hashCode()
    }

    override fun toString(): String {
        return "ConversationWithAgentRequestedDetails(conversationId=$conversationId)"
    }
}
