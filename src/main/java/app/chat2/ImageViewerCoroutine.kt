package app.chat2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import conversation.ActiveScreenRegistry
import conversation.SettingKey
import imageviewer.ImageViewerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import util.createMessagingTheme
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity

internal suspend fun ImageViewerActivity.collectImageViewerState(viewState: ImageViewerView) {
    this.imageViewerViewModel.uiStateFlow.collect(
        ImageViewerStateCollector(viewState, this)
    )
}

internal suspend fun ImageViewerActivity.observeImageViewerLifecycle(viewState: ImageViewerView) {
    prepareViewer()
    // The themed state is shown and actions are collected only if prepareViewer left the viewer
    // prepared. Otherwise the function returns at once.
    if (this.isViewerPrepared) {
        this.lifecycle.repeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            launch { showImageViewer(this@observeImageViewerLifecycle, viewState) }
            // collectLatest cancels handling of an earlier action when a newer one arrives.
            // Leaving STARTED cancels the whole block.
            this@observeImageViewerLifecycle.imageViewerViewModel.actionFlow.collectLatest {
                this@observeImageViewerLifecycle.handleAction(it, viewState)
            }
        }
    }
}

/**
 * Registers the viewer as shown, puts the messaging theme into its state and collects that state into [view]. Moved
 * as it stands from the merged zendesk/bridge/ResumableLambda.kt (case 7), which can't compile.
 */
internal fun CoroutineScope.showImageViewer(activity: ImageViewerActivity, view: ImageViewerView) {
    val scope = this
    val activeScreens = ActiveScreenRegistry.visibleScreens
    activeScreens.remove(SettingKey.IMAGE_VIEWER)
    // Remove-then-add re-registers IMAGE_VIEWER whether or not it was already present.
    activeScreens.add(SettingKey.IMAGE_VIEWER)
    val imageViewerViewModel = activity.imageViewerViewModel
    val messagingSettings = activity.messagingSettings
    val userLightColors = activity.userLightColors
    val userDarkColors = activity.userDarkColors
    val messagingTheme = createMessagingTheme(activity, messagingSettings, userLightColors, userDarkColors)
    // The state is written only when the theme actually changed, which avoids emitting
    // an identical state.
    if (imageViewerViewModel.state.value.messagingTheme != messagingTheme) {
        val mutableState = imageViewerViewModel.mutableState
        // Swap the new theme into the state, retrying if another update wins the race.
        do {
            val current = mutableState.value
            val authorizationToken = current.authorizationToken
        } while (!mutableState.compareAndSet(current, ImageViewerState(messagingTheme, authorizationToken)))
    }
    scope.launch { activity.collectImageViewerState(view) }
}
