/*
 * Records the conversation id and url for an opened extension, with equality over both strings and
 * a hash built in declaration order.
 */
package app.event

public class ConversationExtensionOpenedDetails(public val conversationId: String, 
    public val url: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final by Kotlin default, so this check admits only this exact type, never
        // the displayed variant with the same fields.
        if (other !is ConversationExtensionOpenedDetails) return false
        
        if (conversationId != other.conversationId) return false
        if (url != other.url) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = conversationId.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConversationExtensionOpenedDetails(conversationId=$conversationId, url=$url)"
    }
}
