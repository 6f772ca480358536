package app.chat2

import app.action.ConversationUtils
import app.chat.UploadFile

/** Dispatched in order to send the files the user picked to the conversation. */
data class SendAttachments(val uploads: List<UploadFile>, val conversationId: String) : ConversationUtils()

/** Dispatched in order to mark the conversation read up to its latest message. */
data class MarkConversationRead(val conversationId: String) : ConversationUtils()

/** Dispatched once the message log has scrolled as the state asked. */
object ScrollHandled : ConversationUtils()

/** Dispatched in order to show [text] to the user once, as the screen's effect. */
data class ShowMessageAction(val text: String) : ConversationUtils()

/** Dispatched in order to start a new conversation. */
object StartNewConversation : ConversationUtils()

/** Dispatched when the user dismisses the wait-time banner. */
object DismissWaitTimeBanner : ConversationUtils()
