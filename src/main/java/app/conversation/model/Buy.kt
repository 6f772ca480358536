/*
 * Defines a serializable buy action, tagged "buy", with a price, a link and a purchase state.
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("buy")
data class Buy(
    override val id: String,
    val metadata: Map<String, String>? = emptyMap(),
    val text: String,
    val uri: String,
    val amount: Long,
    val currency: String,
    val state: MessageActionBuyState,
) : MessageAction(ActionType.BUY) {
    /**
     * Returns the action's id as its type name, not a fixed label.
     */
    override fun getTypeName(): String {
        return id
    }
}
