/*
 * Sends one conversation action through the messaging client, choosing the call by type: 0 posts
 * back an action id, 1 resends a failed message, and anything else sends activity data.
 */
package app.chat2

import app.action.ConversationUtils

class DispatchActionCoroutine(
    val viewModel: ConversationViewModel,
    val action: ConversationUtils,
    val conversationId: String,
    val type: Int
) : Any() {
    suspend fun run() {
        when (type) {
            0 -> {
                // The action is cast to the subtype that matches type, so a mismatched pair throws
                // ClassCastException.
                viewModel.conversationScreenRepository.messagingClient.sendPostback(
                    (action as SendPostbackMessage).actionId,
                    conversationId
                )
            }

            1 -> {
                viewModel.conversationScreenRepository.messagingClient.resendFailedMessage(
                    (action as ResendFailedMessage).failedMessage,
                    conversationId
                )
            }

            else -> {
                viewModel.conversationScreenRepository.messagingClient.sendActivityData(
                    (action as SendActivityData).activityData,
                    conversationId
                )
            }
        }
    }
}
