/*
 * Describes the agent serving a conversation: display name, agent id, the message source role and
 * the conversation id. All four fields take part in equality, hashing and toString, so a change in
 * the display name alone gives a distinct value.
 */
package app.event

public class ConversationServedByAgentDetails(public val agentDisplayName: String, 
    public val agentId: String, 
    public val agentMessageSource: ParticipantRole, 
    public val conversationId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationServedByAgentDetails) return false
        
        if (agentDisplayName != other.agentDisplayName) return false
        if (agentId != other.agentId) return false
        // agentMessageSource is compared through ParticipantRole's own equals.
        if (agentMessageSource != other.agentMessageSource) return false
        if (conversationId != other.conversationId) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = agentDisplayName.hashCode()
        result = 31 * result + agentId.hashCode()
        // Each step multiplies the running result by 31 before adding the next field's hash, so
        // every field's contribution depends on its position.
        result = 31 * result + agentMessageSource.hashCode()
        result = 31 * result + conversationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConversationServedByAgentDetails(agentDisplayName=$agentDisplayName, agentId=$agentId, " +
                "agentMessageSource=$agentMessageSource, conversationId=$conversationId)"
    }
}
