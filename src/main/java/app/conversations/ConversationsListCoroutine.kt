package app.conversations

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.entries.ConversationHeaderItem
import app.entries.ConversationItem
import app.concurrent.ThemeFactory
import app.util.toImmutable
import conversation.ActiveScreenRegistry
import conversation.SettingKey
import kotlinx.coroutines.flow.update

internal suspend fun ConversationsListFragment.runInitialCoroutine() {
    ConversationsListFragment.collectScreenUpdates(this)
}

/**
 * This runs again each time the view lifecycle reaches CREATED. It returns early when setUpScreen
 * left isSetUp false.
 */
internal suspend fun ConversationsListFragment.runStartedCoroutine(){
    ConversationsListFragment.setUpScreen(this)
    if (!isSetUp) return
    val viewModel = conversationsListScreenViewModel
    val messagingTheme = ThemeFactory.create(
        context = requireContext(),
        messagingSettings = messagingSettings,
        userLightColors = userLightColors,
        userDarkColors = userDarkColors
    )
    // Items are recoloured only when the theme changed, so every row and header carries the
    // colours of the current theme.
    if (viewModel.stateHolder.value.colorTheme != messagingTheme) {
        viewModel.stateFlow.update { state ->
            state.copy(
                colorTheme = messagingTheme,
                conversations = state.conversations.map { item ->
                    when (item) {
                        is ConversationItem -> item.copy(
                            accentColor = messagingTheme.accentColor,
                            titleColor = messagingTheme.textColor,
                            lastMessageColor = messagingTheme.textColor,
                            timestampColor = messagingTheme.textColor,
                            participantsColor = messagingTheme.textColor,
                            sentStatusColor = messagingTheme.textColor
                        )
                        is ConversationHeaderItem -> item.copy(
                            fontColor = messagingTheme.textColor,
                            backgroundColor = messagingTheme.backgroundColor
                        )
                    }
                }.toImmutable()
            )
        }
    }
    // Mark the conversations list as the only visible screen
    ActiveScreenRegistry.visibleScreens.clear()
    ActiveScreenRegistry.visibleScreens.remove(SettingKey.CONVERSATIONS_LIST)
    ActiveScreenRegistry.visibleScreens.add(SettingKey.CONVERSATIONS_LIST)
    // Below CREATED the state is not collected at all.
    if (lifecycle.currentState < Lifecycle.State.CREATED) return
    // Collection stops when the view drops below STARTED and restarts on return. The StateFlow
    // re-emits the latest state, so the screen is rendered again.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        conversationsListScreenViewModel.stateHolder.collect(ScreenEffectCollector(this@runStartedCoroutine, 0))
    }
}

internal suspend fun ConversationsListFragment.runCreatedCoroutine() {
    // Collection lasts as long as the calling coroutine. While no one collects, the view model's
    // send stays suspended.
    conversationsListScreenViewModel.eventFlow.collect(ScreenEffectCollector(this, 1))
}

internal suspend fun ConversationsListFragment.runAttachedCoroutine() {
    // The setup and collection run again whenever the view is recreated and are cancelled when it
    // is destroyed.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        runStartedCoroutine()
    }
}
