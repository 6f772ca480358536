/*
 * Identifies a message by id, role and timestamp as an immutable value with field-by-field
 * equality, which MessagesShown relies on when comparing message lists.
 */
package app.event

public class ZendeskMessage(public val id: String, 
    public val role: MessageRole, 
    public val timestamp: Long, 
    
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZendeskMessage) return false
        
        if (id != other.id) return false
        // role is compared through MessageRole's own equals.
        if (role != other.role) return false
        if (timestamp != other.timestamp) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "ZendeskMessage(id=$id, role=$role, timestamp=$timestamp)"
    }
}
