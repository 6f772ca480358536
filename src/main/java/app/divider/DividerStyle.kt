package app.divider

import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

/** How a messages divider looks: its text's colour, its lines' colour and thickness (dp), its text appearance and text. */
data class DividerStyle(
    @ColorInt val textColor: Int,
    @ColorInt val lineColor: Int,
    @StyleRes val textAppearance: Int,
    val lineHeight: Int,
    val text: String? = null,
)
