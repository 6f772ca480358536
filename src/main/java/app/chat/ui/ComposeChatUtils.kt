package app.chat.ui

import app.conversation.codec.ConversationDto
import app.conversation.codec.ConversationResponseDto
import app.conversation.model.Conversation
import app.mapping.toConversationDefault

/** The chat service's conversations to the kit's model. */
object ComposeChatUtils {
    /** The conversation of a conversation call's answer, with the messages that came with it. */
    @Suppress("UNUSED_PARAMETER")
    internal fun conversationFromResponse(response: ConversationResponseDto, userId: String): Conversation =
        Conversation(response.conversation.id, response.messages.map { toConversationDefault(it) })

    /** A conversation of a listed page, with the messages it carries. */
    @Suppress("UNUSED_PARAMETER")
    internal fun conversationFromDto(dto: ConversationDto, userId: String): Conversation =
        Conversation(dto.id, dto.messages.orEmpty().map { toConversationDefault(it) })

    /** The conversation with its messages in the order the service received them. */
    fun normalizeConversation(conversation: Conversation): Conversation =
        conversation.copy(messages = conversation.messages.sortedBy { it.timestamp })
}
