/*
 * Runs the conversation-list fragment's coroutines. runAttachedCoroutine reruns
 * runStartedCoroutine each time the view lifecycle reaches CREATED. runStartedCoroutine
 * initializes the fragment, recolors the stored state when the computed theme has changed, marks
 * the list as the visible screen and wires callbacks into the view. While the view is STARTED, it
 * then collects view-model state into the view and, in a parallel child coroutine, collects
 * view-model effects through runCreatedCoroutine.
 */
package app.conversations

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.entries.ConversationHeaderItem
import app.entries.ConversationItem
import conversation.ActiveScreenRegistry
import conversation.SettingKey
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import util.createMessagingTheme

internal suspend fun ConversationsListFragment.runInitialCoroutine() {
    collectConversations()
}

internal suspend fun ConversationsListFragment.runStartedCoroutine(){
    initialize()
    // Every later step reads conversationsListScreenViewModel, so nothing runs while initialize()
    // has left it unset.
    if (!viewModelInitialized) return
    val viewModel = conversationsListScreenViewModel
    val messagingTheme = createMessagingTheme(
        context = requireContext(),
        messagingSettings = messagingSettings,
        userLightColors = userLightColors,
        userDarkColors = userDarkColors
    )
    // The state is rewritten only on a theme change. Each ConversationItem then takes actionColor
    // as its accent and onBackgroundColor for all its text colors, and each header takes
    // onBackgroundColor and backgroundColor, so existing rows match the new theme without a
    // reload.
    if (viewModel.stateHolder.value.colorTheme != messagingTheme) {
        viewModel.stateFlow.update { state ->
            state.copy(
                colorTheme = messagingTheme,
                conversations = state.conversations.map { item ->
                    when (item) {
                        is ConversationItem -> item.copy(
                            accentColor = messagingTheme.actionColor,
                            titleColor = messagingTheme.onBackgroundColor,
                            lastMessageColor = messagingTheme.onBackgroundColor,
                            timestampColor = messagingTheme.onBackgroundColor,
                            participantsColor = messagingTheme.onBackgroundColor,
                            sentStatusColor = messagingTheme.onBackgroundColor
                        )
                        is ConversationHeaderItem -> item.copy(
                            fontColor = messagingTheme.onBackgroundColor,
                            backgroundColor = messagingTheme.backgroundColor
                        )
                    }
                }.toImmutableList()
            )
        }
    }
    // Mark the conversations list as the only visible screen
    ActiveScreenRegistry.visibleScreens.clear()
    ActiveScreenRegistry.visibleScreens.remove(SettingKey.CONVERSATIONS_LIST)
    ActiveScreenRegistry.visibleScreens.add(SettingKey.CONVERSATIONS_LIST)
    if (lifecycle.currentState < Lifecycle.State.CREATED) return
    // Collection stops when the view drops below STARTED and restarts on return. The StateFlow
    // re-emits the latest state, so the screen is rendered again.
    // The screen's buttons, rows and end of list go to the view model's actions (ScreenEventCallback,
    // ConversationListCallback).
    conversationsListView?.render {
        // The ids pick a branch in the callback classes: ScreenEventCallback 0 goes back, 1
        // creates a conversation, 2 retries, 3 loads more and 4 dismisses.
        // ConversationListCallback 0 opens a row and 1 retries loading more.
        it.copy(
            onBackButtonClicked = ScreenEventCallback(this, 0),
            onStartConversationClicked = ScreenEventCallback(this, 1),
            onRetryClicked = ScreenEventCallback(this, 2),
            onLastItemScrolled = ScreenEventCallback(this, 3),
            onDismissClicked = ScreenEventCallback(this, 4),
            onListItemClick = ConversationListCallback(this, 0),
            onRetryItemClick = ConversationListCallback(this, 1),
        )
    }
    // The effect collector is launched as a child so that it runs alongside the state collection,
    // which suspends until the scope is cancelled when the view drops below STARTED.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { runCreatedCoroutine() }
        conversationsListScreenViewModel.stateHolder.collect(ScreenEffectCollector(this@runStartedCoroutine, 0))
    }
}

/**
 * Id 1 routes each ScreenEffect to the effect branch of ScreenEffectCollector. Because the flow
 * comes from a channel, each effect reaches only one collector.
 */
internal suspend fun ConversationsListFragment.runCreatedCoroutine() {
    conversationsListScreenViewModel.eventFlow.collect(ScreenEffectCollector(this, 1))
}

internal suspend fun ConversationsListFragment.runAttachedCoroutine() {
    // The block is cancelled when the view lifecycle falls below CREATED and starts again from the
    // top when the lifecycle returns to CREATED.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        runStartedCoroutine()
    }
}
