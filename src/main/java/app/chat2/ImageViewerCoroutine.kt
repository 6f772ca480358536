package app.chat2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import imageviewer.ImageViewerView
import kotlinx.coroutines.flow.collectLatest
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity

internal suspend fun ImageViewerActivity.collectImageViewerState(viewState: ImageViewerView) {
    this.imageViewerViewModel.uiStateFlow.collect(
        ImageViewerStateCollector(viewState, this)
    )
}

internal suspend fun ImageViewerActivity.observeImageViewerLifecycle(viewState: ImageViewerView) {
    prepareViewer()
    // Actions are collected only if prepareViewer left the viewer prepared. Otherwise the function
    // returns at once.
    if (this.isViewerPrepared) {
        this.lifecycle.repeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            // collectLatest cancels handling of an earlier action when a newer one arrives.
            // Leaving STARTED cancels the whole block.
            this@observeImageViewerLifecycle.imageViewerViewModel.actionFlow.collectLatest {
                this@observeImageViewerLifecycle.handleAction(it, viewState)
            }
        }
    }
}
