package buttonbanner

import androidx.annotation.ColorInt

/** Which button banner shows: the conversation screen's banner of messages that failed to send. */
enum class ButtonBannerType { FAILED_BANNER }

/** A button banner's kind, whether it shows and takes a tap, its text (styled) and colours. */
data class ButtonBannerState(
    val bannerType: ButtonBannerType = ButtonBannerType.FAILED_BANNER,
    val isVisible: Boolean = false,
    @ColorInt val textColor: Int? = null,
    @ColorInt val backgroundColor: Int? = null,
    @ColorInt val buttonTextColor: Int? = null,
    val text: CharSequence = "",
    val isClickable: Boolean = false,
)

/** What a button banner shows ([state]) and whom a tap on it tells. */
class ButtonBannerRendering(builder: Builder = Builder()) {
    val state: ButtonBannerState = builder.state
    val onBannerClicked: () -> Unit = builder.onBannerClicked

    fun toBuilder() = Builder().also {
        it.state = state
        it.onBannerClicked = onBannerClicked
    }

    class Builder {
        var state = ButtonBannerState()
        var onBannerClicked: () -> Unit = {}
    }
}
