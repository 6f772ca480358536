/*
 * Names a conversation and a postback action as an immutable value, equal only when both strings
 * match.
 */
package app.event

public class PostbackButtonClickedDetails(public val conversationId: String, 
    public val actionName: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostbackButtonClickedDetails) return false
        
        if (conversationId != other.conversationId) return false
        if (actionName != other.actionName) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = conversationId.hashCode()
        // The hash is 31 * conversationId hash + actionName hash; with hashes 2 and 7 that gives
        // 31 * 2 + 7 = 69.
        result = 31 * result + actionName.hashCode()
        return result
    }

    override fun toString(): String {
        return "PostbackButtonClickedDetails(conversationId=$conversationId, actionName=$actionName)"
    }
}
