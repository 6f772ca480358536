package imageviewer

/**
 * What the image viewer shows ([state]) and whom its back button tells ([onBackPressed]); built from a [Builder]
 * whose [Builder.first] is the back listener and [Builder.second] the state.
 */
internal class ImageViewerRendering(builder: Builder = Builder()) {
    val onBackPressed: () -> Unit = builder.first
    val state: ImageViewerState = builder.second

    class Builder {
        var first: () -> Unit = {}
        var second: ImageViewerState = ImageViewerState(null, null, null, null, null, null, null)
    }
}
