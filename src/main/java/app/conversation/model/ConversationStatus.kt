/*
 * Conversation status enum, serialized under lowercase wire names.
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ConversationStatus {
    /**
     * Wire names are lowercase.
     */
    @SerialName("active")
    ACTIVE,
    /**
     * Idle conversations use the wire name "idle".
     */
    @SerialName("idle")
    IDLE;
}
