/*
 * Serializable request body for starting a conversation; metadata has no default, so unlike the
 * other nullable fields it must be passed, and when decoded its key must be present, possibly as
 * null.
 */
package app.conversation.codec

import app.conversation.model.ConversationType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class CreateConversationRequestDto(
    val type: ConversationType,
    val intent: ConversationStartType,
    val client: ConversationRequest,
    val signedCampaignData: String? = null,
    val messages: List<MessageContentRequestBody>? = null,
    val postback: Postback? = null,
    val metadata: Map<String, @Contextual Any?>?,
)
