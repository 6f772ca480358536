/*
 * Recreates drawables from a stored state according to kind: kind 0 wraps the state's new drawable
 * in a WrappedDrawable, kind 1 places it in a fresh g_2, and any other kind hands this state to b.
 * For kinds 0 and 1, state must be a Drawable.ConstantState or the casts throw.
 */
package app.image

import android.content.res.Resources
import android.graphics.drawable.Drawable
import i5.g_2
import r7.b

/**
 * A [Drawable.ConstantState] built around [state]; [kind] selects how new drawables are created.
 */
class WrappedConstantState(
    @JvmField val kind: Int,
    @JvmField val state: Any?,
) : Drawable.ConstantState() {
    override fun newDrawable(): Drawable =
        when (kind) {
            0 -> WrappedDrawable((state as Drawable.ConstantState).newDrawable())
            1 -> {
                // The inner drawable's callback is set to drawable.v0, so its invalidate and
                // schedule requests go there rather than to whoever held the original.
                val drawable = g_2(null, 0)
                val inner = (state as Drawable.ConstantState).newDrawable()
                drawable.x = inner
                inner.callback = drawable.v0
                drawable
            }
            else -> b(this)
        }

    override fun newDrawable(res: Resources?): Drawable =
        when (kind) {
            0 -> WrappedDrawable((state as Drawable.ConstantState).newDrawable(res))
            1 -> {
                val drawable = g_2(null, 0)
                val inner = (state as Drawable.ConstantState).newDrawable(res)
                drawable.x = inner
                inner.callback = drawable.v0
                drawable
            }
            else -> b(this)
        }

    /**
     * Only kind 1 passes the theme on; other kinds use the platform default, which calls
     * newDrawable(res) and so drops the theme.
     */
    override fun newDrawable(res: Resources?, theme: Resources.Theme?): Drawable =
        when (kind) {
            1 -> {
                val drawable = g_2(null, 0)
                val inner = (state as Drawable.ConstantState).newDrawable(res, theme)
                drawable.x = inner
                inner.callback = drawable.v0
                drawable
            }
            else -> super.newDrawable(res, theme)
        }

    /**
     * Kind 1 reports whether the wrapped state can take a theme; other kinds get the default
     * answer, false.
     */
    override fun canApplyTheme(): Boolean =
        when (kind) {
            1 -> (state as Drawable.ConstantState).canApplyTheme()
            else -> super.canApplyTheme()
        }

    /**
     * Kinds 0 and 1 report the wrapped state's configurations; every other kind reports none.
     */
    override fun getChangingConfigurations(): Int =
        when (kind) {
            0 -> (state as Drawable.ConstantState).changingConfigurations
            1 -> (state as Drawable.ConstantState).changingConfigurations
            else -> 0
        }
}
