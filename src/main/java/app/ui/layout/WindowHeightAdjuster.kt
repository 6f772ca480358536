/*
 * Resizes a container on every global layout to a fraction of the window's visible height, keeping
 * the last height in a shared IntRef so that layouts with an unchanged height are skipped.
 */
package app.ui.layout

import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

class WindowHeightAdjuster(
    @JvmField val container: ViewGroup?,
    @JvmField val lastHeight: Ref.IntRef,
    @JvmField val ratio: Double,
    @JvmField val maxWidth: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        container?.rootView?.getWindowVisibleDisplayFrame(r)
        val currentHeight = r.bottom - r.top
        // Assigning layoutParams requests a new layout, which fires this listener again, and the
        // height check ends that loop.
        if (currentHeight == lastHeight.element) return
        lastHeight.element = currentHeight
        if (container == null) return
        val params = container.layoutParams
        // For example, a visible height of 2000 with a ratio of 0.8 gives 1600.
        params.height = (currentHeight * ratio).toInt()
        // Visible window widths at or under maxWidth leave the container
        // MATCH_PARENT; wider windows cap it at maxWidth.
        params.width = if (r.width() <= maxWidth) ViewGroup.LayoutParams.MATCH_PARENT else maxWidth
        container.layoutParams = params
    }
}
