/*
 * Pairs a conversation id with a url as an immutable value, equal to another only when both
 * strings match.
 */
package app.event

public class ConversationExtensionDisplayedDetails(public val conversationId: String, 
    public val url: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationExtensionDisplayedDetails) return false
        
        if (conversationId != other.conversationId) return false
        if (url != other.url) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = conversationId.hashCode()
        // Field order matters here: ("x","y") and ("y","x") feed different inputs to 31 * a + b,
        // and they never compare equal.
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConversationExtensionDisplayedDetails(conversationId=$conversationId, url=$url)"
    }
}
