/*
 * Kinds of conversation, written by their serial names rather than constant names.
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ConversationType {
    @SerialName("personal")
    PERSONAL,
    /**
     * GROUP goes on the wire as "sdkGroup", not "group".
     */
    @SerialName("sdkGroup")
    GROUP;
}
