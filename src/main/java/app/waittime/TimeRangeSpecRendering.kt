package app.waittime

import androidx.annotation.ColorInt
import app.banner.state.BannerState
import app.banner.state.HiddenBanner

/**
 * The wait-time banner's content ([waitTimeType]: hidden, or the reply-time text to show) and colours: the text
 * in [textColor] on [backgroundColor], with a border in [borderColor].
 */
data class WaitTimeBannerState(
    val waitTimeType: BannerState = HiddenBanner,
    @ColorInt val backgroundColor: Int? = null,
    @ColorInt val textColor: Int? = null,
    @ColorInt val borderColor: Int? = null,
)

/** What the conversation screen's wait-time banner shows. */
class TimeRangeSpecRendering(val state: WaitTimeBannerState = WaitTimeBannerState())
