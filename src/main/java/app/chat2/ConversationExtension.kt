package app.chat2

/** What the conversation screen opens outside its message log: a conversation extension's sheet or a file attachment. */
internal interface ConversationExtension
