package app.chat

/** A user typing in the conversation, as its typing indicator shows them. */
data class AgentInfo(val id: String, val name: String, val avatarUrl: String?)
