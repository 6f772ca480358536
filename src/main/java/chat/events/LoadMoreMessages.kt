/*
 * Conversation event carrying a list of messages and their conversation id.
 */
package chat.events

import app.conversation.model.Message

data class LoadMoreMessages(val listOfMessages: List<Message>, val conversationId: String) :
    ConversationEvent()
