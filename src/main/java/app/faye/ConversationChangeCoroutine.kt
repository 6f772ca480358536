/*
 * Turns a conversation change into an action: status 0 dispatches ConversationAddedAction, and any
 * other value dispatches ConversationRemovedAction, both with the given id string.
 */
package app.faye

import app.action.ConversationAddedAction
import app.action.ConversationRemovedAction

internal suspend fun handleConversationChange(
    client: RealtimeClient,
    socketStatus: Int,
    scrollPosition: String,
) {
    if (socketStatus == 0) {
        client.dispatcher.dispatch(ConversationAddedAction(scrollPosition))
    } else {
        client.dispatcher.dispatch(ConversationRemovedAction(scrollPosition))
    }
}
