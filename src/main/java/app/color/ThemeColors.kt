package app.color

/** Colour helpers of the messaging screens' theme. */
object ThemeColors {
    /** [color] with its alpha scaled by [alpha] (0 to 1). */
    fun withAlpha(color: Int, alpha: Float): Int = (color and 0x00FFFFFF) or ((((color ushr 24) and 0xFF) * alpha).toInt() shl 24)
}
