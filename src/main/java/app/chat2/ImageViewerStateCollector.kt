package app.chat2

import imageviewer.ImageViewerRendering
import imageviewer.ImageViewerView
import kotlinx.coroutines.flow.FlowCollector
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity

/**
 * Shows each image viewer state in the viewer's view. Moved as it stands from DispatchingCollector (branch 10), a
 * merged class that can't compile.
 */
internal class ImageViewerStateCollector(
    private val source: ImageViewerView,
    private val target: ImageViewerActivity,
) : FlowCollector<ImageViewerState> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: ImageViewerState) {
        val newState = value
        val transition = source
        val parent = target
        transition.updateState(ImageViewerStateFunction(parent, newState, 0) as (ImageViewerRendering) -> ImageViewerRendering)
    }
}
