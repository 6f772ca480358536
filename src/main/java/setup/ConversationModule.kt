package setup

/** One of the conversation screen's setup steps, of kind [kind] (handed on to the screen's view model factory). */
class ConversationModule(val kind: Int)
