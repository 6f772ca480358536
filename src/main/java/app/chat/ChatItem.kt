package app.chat

/** An item of the conversation screen's message log (messages, dividers, load-more, quick replies, typing). */
abstract class ChatItem
