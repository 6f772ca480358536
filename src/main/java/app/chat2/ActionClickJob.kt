package app.chat2

import app.analytics.UiEvent
import kotlinx.coroutines.flow.update

// Either reports a click on the action or loads its data into the UI state.
suspend fun ConversationViewModel.ActionClickJob(actionId: String, isTracking: Boolean) {
    // With tracking on, only the click is recorded and the UI state is left untouched.
    if (isTracking) {
        analyticsProcessor.track(UiEvent("click", actionId))
    } else {
        val newState = conversationScreenRepository.getConversation(actionId)
        _uiState.update { state -> state.copy(chatEntityWrapper = newState) }
    }
}
