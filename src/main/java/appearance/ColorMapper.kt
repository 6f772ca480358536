package appearance

import colors.ColorPalette
import colors.UserColors
import mapper.ThemeMapper

/** Turns the host app's stored colours for one theme into the palette the screens use. */
object ColorMapper {
    /** Null when the host stored no colours for the theme. */
    fun toAppearance(colors: UserColors.Colors?): ColorPalette? = colors?.let {
        ColorPalette(
            ThemeMapper.parse(it.primary),
            ThemeMapper.parse(it.onPrimary),
            ThemeMapper.parse(it.message),
            ThemeMapper.parse(it.onMessage),
            ThemeMapper.parse(it.action),
            ThemeMapper.parse(it.onAction),
        )
    }
}
