/*
 * An Action identifying a postback by the conversation id and the action id. It is compared and
 * hashed on both strings, with the conversation id folded in first.
 */
package app.action

class SendPostback internal constructor(
    val conversationId: String,
    val actionId: String
) : Action() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is SendPostback -> false
        conversationId != other.conversationId -> false
        actionId != other.actionId -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = conversationId.hashCode()
        result = 31 * result + actionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SendPostbackAction(conversationId=$conversationId, actionId=$actionId)"
    }
}
