package app.conversation.banner

import androidx.annotation.ColorInt
import app.util.banner.ConnectionBannerBuilder

/** Which connection banner shows: none, or the one of a lost, returning or returned connection. */
enum class ConnectionBannerType { HIDDEN, DISCONNECTED, RECONNECTING, RECONNECTED }

/**
 * The connection banner's kind and colours: the reconnecting banner on [backgroundColor], the reconnected one on
 * [successBackgroundColor], the disconnected one on [disconnectedBackgroundColor], their text in [textColor].
 */
data class ConnectionBannerState(
    val type: ConnectionBannerType = ConnectionBannerType.HIDDEN,
    @ColorInt val backgroundColor: Int? = null,
    @ColorInt val textColor: Int? = null,
    @ColorInt val successBackgroundColor: Int? = null,
    @ColorInt val disconnectedBackgroundColor: Int? = null,
)

/** What a connection banner shows ([state]) and whom its retry tells. */
class ConnectionBannerRendering(builder: ConnectionBannerBuilder = ConnectionBannerBuilder()) {
    val onRetryClicked: () -> Unit = builder.onRetryClicked
    val state: ConnectionBannerState = builder.state
}
