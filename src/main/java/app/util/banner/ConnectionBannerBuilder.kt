package app.util.banner

import app.conversation.banner.ConnectionBannerState

/**
 * Builder of a connection banner's rendering (`app.conversation.banner.ConnectionBannerRendering`). The
 * conversation screen's mapper passes a number (an optimiser's merged-builder kind) that the builder doesn't use.
 */
class ConnectionBannerBuilder(@Suppress("UNUSED_PARAMETER") kind: Int = 0) {
    var onRetryClicked: () -> Unit = {}
    var state = ConnectionBannerState()
}
