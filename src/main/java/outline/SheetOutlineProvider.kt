package outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A sheet's outline: its top corners rounded by [cornerDp] dp, its bottom ones hidden below the view. */
internal class SheetOutlineProvider(private val cornerDp: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val radius = cornerDp * view.resources.displayMetrics.density
        outline.setRoundRect(0, 0, view.width, (view.height + radius).toInt(), radius)
    }
}
