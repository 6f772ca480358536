package model

/** The kinds of message content the message log shows. */
enum class MessageContentType { TEXT, FILE, IMAGE, UNSUPPORTED }
