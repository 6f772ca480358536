/*
 * Pairs a theme with a resource id; instances are equal only when both match.
 */
package image.cache

import android.content.res.Resources

data class ThemeKey(
    val theme: Resources.Theme,
    val resourceId: Int
) {
    override fun toString(): String {
        return "Key(theme=$theme, id=$resourceId)"
    }
}
