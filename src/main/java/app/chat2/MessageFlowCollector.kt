/*
 * Receives values from the conversation flows and reacts according to the integer type it was
 * built with, casting each value to the type its branch expects. Branches write into the view
 * model's shared state: the uiState and typingState flows, the proactive params and the saved
 * state. Other branches launch a conversation reload, dispatch actions, or send analytics and
 * messaging events stamped with a fresh UUID and the current timestamp. Values arriving at type 2
 * become the ShownMessage list in typingState, which the collector of type 3 later turns into
 * MessagesShown events.
 */
package app.chat2

import androidx.lifecycle.viewModelScope
import app.agent.AnalyticsEvent
import app.agent.TrackedEvent
import app.agent.UntrackedEvent
import app.analytics.AssignedAnalytics
import app.analytics.RequestedAnalytics
import app.chat2.ChatRenderingConfig
import chat.events.ConnectionStatus
import app.conversation.model.ActivityData
import app.conversation.model.AuthorRole
import app.conversation.events.ConversationEventSender
import app.event.ConversationAgentAssigned
import app.event.ConversationAgentAssignedDetails
import app.event.ConversationWithAgentRequested
import app.event.ConversationWithAgentRequestedDetails
import app.event.MessageRole
import app.event.MessagesShown
import app.event.ShownMessage
import app.loading.LoadMoreStatus
import app.time.timestampOf
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MessageFlowCollector(
    val viewModel: ConversationViewModel,
    val type: Int
) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                val proactiveNotificationId = viewModel.notificationId
                value as ProactiveReferralTrigger

                // Proactive referral data is recorded at most once. It is recorded only when a
                // notification id is set and hasSentProactiveReferralData is still false; the flag
                // is then raised and saved in savedStateHandle so it survives process recreation.
                if (proactiveNotificationId != null) {
                    if (!viewModel.hasSentProactiveReferralData) {
                        val proactiveParams = viewModel.conversationScreenRepository.proactiveParams
                        proactiveParams.notificationId = proactiveNotificationId
                        // The flag is still false at this point, so referralNotificationId
                        // receives the same id as notificationId.
                        proactiveParams.referralNotificationId =
                            if (!viewModel.hasSentProactiveReferralData) proactiveNotificationId else null
                        viewModel.hasSentProactiveReferralData = true
                        viewModel.savedStateHandle["HAS_SENT_PROACTIVE_REFERRAL_DATA"] = true
                    }
                }
            }

            1 -> {
                // Connection status update
                val status = value as ConnectionStatus
                viewModel.uiState.update { it.copy(status = status) }

                // A reload needs the screen to have loaded once (state neither LOADING nor FAILED)
                // and no earlier loadJob still running. Together these stop repeated
                // CONNECTED_REALTIME updates from starting overlapping fetches.
                val uiStateHasLoaded = viewModel.uiStateFlow.value.state != LoadStatus.LOADING
                        && viewModel.uiStateFlow.value.state != LoadStatus.FAILED

                val uiStateIsNotLoading =
                    viewModel.loadJob == null || viewModel.loadJob?.isCompleted == true
                if (status == ConnectionStatus.CONNECTED_REALTIME && uiStateHasLoaded && uiStateIsNotLoading) {
                    // The job is kept in loadJob so the next status update can check whether it
                    // has completed.
                    viewModel.loadJob = viewModel.viewModelScope.launch {
                        val uiState = viewModel.uiState
                        viewModel.fetchConversation(false)

                        if (uiState.value.loadMoreStatus == LoadMoreStatus.FAILED) {
                            uiState.value.conversation?.let {
                                viewModel.processLoadRequest(
                                    LoadMoreMessages(
                                        it.id,
                                        it.messages.first().timestamp
                                    )
                                )
                            }
                        }
                    }
                }
            }

            2 -> {
                // Messages currently in the conversation
                val conversationState = value as ConversationState
                viewModel.typingState.update {
                    // A null conversation yields an empty list, and any author role other than
                    // BUSINESS is reported as USER.
                    conversationState.conversation?.messages?.map { message ->
                        ShownMessage(
                            id = message.id,
                            role = if (message.author.role == AuthorRole.BUSINESS) MessageRole.BUSINESS else MessageRole.USER,
                            timestamp = message.date.timestampOf()
                        )
                    } ?: listOf()
                }
            }

            3 -> {
                // Messages Shown
                @Suppress("UNCHECKED_CAST")
                val messages = value as List<ShownMessage>
                val conversationId = viewModel.uiStateFlow.value.conversation?.id
                // Without a loaded conversation id, the shown messages are dropped and no event is
                // sent.
                if (conversationId != null) {
                    val id = UUID.randomUUID().toString()
                    val timestamp = Date().timestampOf()
                    viewModel.messagingEventDispatcher.sendEvent(
                        MessagesShown(
                            id,
                            conversationId,
                            timestamp,
                            messages
                        )
                    )
                }
            }

            4 -> {
                // Activity updates
                when (val activityEvent = value as ActivityUpdate) {
                    is TypingStart -> viewModel.dispatchAction(
                        SendActivityData(
                            ActivityData.TYPING_START,
                            activityEvent.details
                        )
                    )

                    is TypingStop -> viewModel.dispatchAction(
                        SendActivityData(
                            ActivityData.TYPING_STOP,
                            activityEvent.details
                        )
                    )
                }
            }

            5 -> {
                // UntrackedEvent leads to the assigned analytics and assigned event, while
                // TrackedEvent leads to the requested ones.
                when (val event = value as AnalyticsEvent) {
                    is UntrackedEvent -> {
                        viewModel.analyticsProcessor.track(AssignedAnalytics)
                        sendAssignedEvent(viewModel.messagingEventDispatcher)
                    }

                    is TrackedEvent -> {
                        viewModel.analyticsProcessor.track(RequestedAnalytics)
                        sendRequestedEvent(viewModel.messagingEventDispatcher)
                    }
                }
            }

            else -> {
                // ChatRenderingConfig
                val chatRenderingConfig = value as ChatRenderingConfig

                // Only chatRenderingConfig changes, since copy keeps the rest of the UI state.
                viewModel.uiState.update { it.copy(chatRenderingConfig = chatRenderingConfig) }
            }
        }
    }

    private fun sendRequestedEvent(messagingEventDispatcher: ConversationEventSender) {
        // Sends a ConversationWithAgentRequested event for the view model's conversation id, or
        // nothing when that id is null.
        viewModel.conversationId?.let { id ->
            val requestId = UUID.randomUUID().toString()
            val timestamp = Date().timestampOf()
            messagingEventDispatcher.sendEvent(
                ConversationWithAgentRequested(
                    requestId,
                    timestamp,
                    ConversationWithAgentRequestedDetails(id)
                )
            )
        }
    }

    private fun sendAssignedEvent(messagingEventDispatcher: ConversationEventSender) {
        // Works like sendRequestedEvent but builds a ConversationAgentAssigned event.
        viewModel.conversationId?.let { id ->
            val requestId = UUID.randomUUID().toString()
            val timestamp = Date().timestampOf()
            messagingEventDispatcher.sendEvent(
                ConversationAgentAssigned(
                    requestId,
                    timestamp,
                    ConversationAgentAssignedDetails(id)
                )
            )
        }
    }
}
