package app.conversation.events

/** The messaging screens' actions waiting to be told to the host app through [sender]. */
class ConversationActionQueue(val sender: ConversationEventSender)
