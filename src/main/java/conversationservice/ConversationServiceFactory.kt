package conversationservice

/** One of the messaging feature's conversation service factories, of kind [kind]. */
class ConversationServiceFactory(val kind: Int)
