package loading

import androidx.annotation.ColorInt

/** The loading indicator's colour, and whether it shows. */
internal data class LoadingThemeState(
    @ColorInt val indicatorColor: Int,
    val visible: Boolean,
)

/** What a [LoadingIndicatorView] draws. */
internal class LoadingRendering(
    val state: LoadingThemeState = LoadingThemeState(0, true),
)
