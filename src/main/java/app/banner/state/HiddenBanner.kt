package app.banner.state

/** What the conversation screen's wait-time banner shows. */
sealed class BannerState

/** No banner. */
object HiddenBanner : BannerState()

/** The wait-time banner with its [text]. */
data class VisibleBanner(val text: String) : BannerState()
