package app.helpers

import app.conversation.model.Conversation
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * The conversation screen's "new messages" divider: when a conversation is first loaded, the date of its latest
 * message is kept, so messages that arrive after it are the new ones; clearing drops the kept dates.
 */
class JsonDateUtils {
    private val dividers = ConcurrentHashMap<String, Date>()

    fun onConversationLoaded(conversation: Conversation) {
        val last = conversation.messages.lastOrNull() ?: return
        dividers.putIfAbsent(conversation.id, last.getDate())
    }

    fun dividerDate(conversationId: String): Date? = dividers[conversationId]

    suspend fun clear() {
        dividers.clear()
    }
}
