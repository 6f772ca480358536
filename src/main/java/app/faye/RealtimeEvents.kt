package app.faye

import app.action.MessageReceivedAction
import app.action.UserMergeReceived
import app.conversation.codec.MessageDto
import app.conversation.model.UserMergeData
import app.mapping.toConversationDefault
import chat.events.ConnectionStatus

/** A message delivered on the user's channel becomes the kit's message and goes to the store. */
internal suspend fun RealtimeClient.handleMessage(conversationId: String, message: MessageDto) {
    dispatcher.dispatch(MessageReceivedAction(toConversationDefault(message), conversationId))
}

internal suspend fun RealtimeClient.handleUserMerge(data: UserMergeData) {
    dispatcher.dispatch(UserMergeReceived(data))
}

/** Subscribes again to the user's channel after a refused subscription. */
internal suspend fun RealtimeClient.retrySubscription() {
    FayeConnectCoroutine(this, 2).run()
}

/** After the transport closed: the client is disconnected and its next connection starts its attempts over. */
internal fun RealtimeClient.onClosingCoroutine() {
    connectionState.value = ConnectionStatus.DISCONNECTED
    attemptCount.set(0)
    subscribeFailures.set(0)
}
