package app.chat.ui

import app.conversation.codec.ConversationDto
import app.conversation.codec.ConversationResponseDto
import app.conversation.model.Conversation
import app.conversation.model.Participant
import app.mapping.toConversationDefault
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import insets.InsetType

/** The chat service's conversations to the kit's model. */
object ComposeChatUtils {
    /** The conversation of a conversation call's answer, with the messages that came with it. */
    @Suppress("UNUSED_PARAMETER")
    internal fun conversationFromResponse(response: ConversationResponseDto, userId: String): Conversation =
        Conversation(response.conversation.id, response.messages.map { toConversationDefault(it) },
            response.conversation.displayName, response.conversation.iconUrl,
            response.conversation.lastUpdatedAt?.let { java.util.Date((it * 1000).toLong()) }, Participant(userId),
            response.hasPrevious, response.conversation.status)

    /** A conversation of a listed page, with the messages it carries. */
    internal fun conversationFromDto(dto: ConversationDto, userId: String): Conversation =
        Conversation(dto.id, dto.messages.orEmpty().map { toConversationDefault(it) }, dto.displayName, dto.iconUrl,
            dto.lastUpdatedAt?.let { java.util.Date((it * 1000).toLong()) }, Participant(userId), status = dto.status)

    /** The conversation with its messages in the order the service received them. */
    fun normalizeConversation(conversation: Conversation): Conversation =
        conversation.copy(messages = conversation.messages.sortedBy { it.timestamp })

    /** Pads [view] by the system bars' insets on the sides [types] name, each time the window's insets change. */
    fun setInsetListeners(view: View, vararg types: InsetType) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val horizontal = InsetType.HORIZONTAL in types
            v.setPadding(
                if (horizontal) bars.left else v.paddingLeft,
                v.paddingTop,
                if (horizontal) bars.right else v.paddingRight,
                if (InsetType.BOTTOM in types) bars.bottom else v.paddingBottom,
            )
            windowInsets
        }
    }
}
