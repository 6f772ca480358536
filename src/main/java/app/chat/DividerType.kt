package app.chat

/** A message-log divider: the date of the messages below it, or where the unread messages begin. */
enum class DividerType { TIMESTAMP, NEW_MESSAGES }
