package colors

/**
 * The host app's colours for one theme, as colour ints the screens lay over the settings' theme; null where the
 * host chose none. [ColorPalette()] is the palette of a host that chose no colours.
 */
data class ColorPalette(
    val primary: Int? = null,
    val onPrimary: Int? = null,
    val message: Int? = null,
    val onMessage: Int? = null,
    val action: Int? = null,
    val onAction: Int? = null,
)
