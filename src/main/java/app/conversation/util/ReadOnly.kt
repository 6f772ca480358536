package app.conversation.util

import app.conversation.model.Conversation

/** A conversation the service has closed takes no more messages: the screen shows it without its composer. */
fun Conversation.isReadOnly(): Boolean = status == "closed"
