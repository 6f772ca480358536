package app.action

/** An action the conversation screen hands to its view model (send, resend, load more, persist the draft ...). */
abstract class ConversationUtils
