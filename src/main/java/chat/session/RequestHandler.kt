package chat.session

import app.action.Action

/**
 * Processes the conversation kit's actions for one access level (the app alone, or a signed-in user); the kit's
 * store hands each action to the processor of its current access.
 */
interface RequestHandler {
    /** Processes [action]; a [chat.events.ConversationEvent] it answers with is handed to the kit's listeners. */
    suspend fun handle(action: Action): Any?

    /** The first page of the conversations, as a [chat.events.ChatResult]. */
    suspend fun load(): Any
}
