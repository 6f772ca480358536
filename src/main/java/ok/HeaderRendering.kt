package ok

import Xa.RenderingBuilder
import androidx.annotation.ColorInt

/** A sheet header's buttons: back to the previous page, and close. */
enum class HeaderButton {
    BACK,
    CLOSE,
}

/** A sheet header's colours, its title, and whether it offers the back button. */
data class HeaderState(
    @ColorInt val backgroundColor: Int,
    @ColorInt val buttonBackgroundColor: Int,
    @ColorInt val iconColor: Int,
    @ColorInt val borderColor: Int,
    val showBackButton: Boolean,
    val title: String,
    @ColorInt val textColor: Int,
)

/** What a [HeaderView] shows, and whom it tells about a button tapped. */
class HeaderRendering(builder: RenderingBuilder = RenderingBuilder()) {
    val onButtonClicked: (HeaderButton) -> Any? = builder.onButtonClicked
    val state: HeaderState = builder.state
}
