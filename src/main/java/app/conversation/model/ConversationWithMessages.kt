package app.conversation.model

/**
 * The user as the conversation kit returns and persists it.
 */
class ConversationWithMessages
