package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Share action; missing metadata defaults empty.
 */
@Serializable(with = ShareMessageSerializer::class)
@SerialName("share")
internal data class ShareMessage(
    private val messageActionType: ActionType,
    override val id: String,
    val metadata: Map<String, String> = emptyMap(),
) : MessageAction(messageActionType)
