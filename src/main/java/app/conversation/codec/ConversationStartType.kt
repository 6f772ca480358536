package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * Why a conversation is created: started by the user, or from a proactive message.
 */
@Serializable
enum class ConversationStartType {
    CONVERSATION_START,
    PROACTIVE,
}
