/*
 * Runs one long-lived job for a ConversationViewModel, chosen by the integer type. Depending on
 * type, it collects a view-model or repository flow into a MessageFlowCollector, reloads the
 * conversation, refreshes the messaging client, or calls the signal channel. The collect calls
 * suspend for as long as their flow keeps emitting, so each instance is meant to run as its own
 * coroutine, one per type.
 */
package app.chat2

import app.flow.ForwardingCollector
import app.loading.LoadMoreStatus

class ChatLaunchCoroutine(
    val viewModel: ConversationViewModel, val type: Int
) : Any() {
    suspend fun run() {
        // Launcher types 0, 2, 3, 5 and 6 feed collector types 0, 1, 2, 4 and 5. Launcher type 4
        // feeds collector type 3 through a ForwardingCollector wrapper.
        when (type) {
            0 -> {
                viewModel.conversationScreenRepository.proactiveReferralEvents
                    .collect(MessageFlowCollector(viewModel, 0))
            }

            1 -> {
                val uiState = viewModel.uiState
                viewModel.fetchConversation(false)
                // uiState is read again after the fetch returns. If loading more had failed, it is
                // retried from the timestamp of the first loaded message.
                if (uiState.value.loadMoreStatus == LoadMoreStatus.FAILED)
                    uiState.value.conversation?.let { conversation ->
                        viewModel.processLoadRequest(
                            LoadMoreMessages(
                                conversation.id,
                                conversation.messages.first().timestamp
                            )
                        )
                    }
            }

            2 -> {
                viewModel.conversationScreenRepository.messagingClient.connectionStatusFlow()
                    .collect(MessageFlowCollector(viewModel, 1))
            }

            3 -> {
                viewModel.uiStateFlow
                    .collect(MessageFlowCollector(viewModel, 2))
            }

            4 -> {
                viewModel.typingState
                    .collect(ForwardingCollector(MessageFlowCollector(viewModel, 3), 7))
            }

            5 -> {
                viewModel.activityTracker.activityEvents
                    .collect(MessageFlowCollector(viewModel, 4))
            }

            6 -> {
                viewModel.agentEventSource.events
                    .collect(MessageFlowCollector(viewModel, 5))
            }

            7 -> {
                viewModel.conversationScreenRepository.messagingClient.refresh()
            }

            8 -> {
                viewModel.signalChannel.c(
                    Signal
                )
            }

            else -> {
                // Any type outside 0 to 8 behaves like type 7.
                viewModel.conversationScreenRepository.messagingClient.refresh()
            }
        }
    }
}
