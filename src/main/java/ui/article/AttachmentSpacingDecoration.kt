/*
 * Sets horizontal gaps for RecyclerView items. Every item gets leftSpacing on its left, and the
 * first and last adapter positions get edge spacing instead. With reverseLayout the edges swap:
 * the first position gets lastItemRightSpacing on its right and the last gets firstItemLeftSpacing
 * on its left. The fields are read again on every offset query.
 */
package ui.article

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class AttachmentSpacingDecoration : RecyclerView.ItemDecoration() {

    internal var leftSpacing: Int = 0
    internal var firstItemLeftSpacing: Int = 0
    internal var lastItemRightSpacing: Int = 0
    internal var reverseLayout: Boolean = false

    override fun getItemOffsets(outRect: Rect, view: View, rv: RecyclerView, state: RecyclerView.State) {
            val lastItemRightSpacing = lastItemRightSpacing
            val firstItemLeftSpacing = firstItemLeftSpacing
            // With no adapter there is no itemCount to find the last position, so the rect is left
            // untouched.
            val adapter1 = rv.adapter ?: return

            outRect.left = leftSpacing

            if (rv.getChildAdapterPosition(view) == 0) {
                if (!reverseLayout) {
                    outRect.left = firstItemLeftSpacing
                } else {
                    outRect.right = lastItemRightSpacing
                }
            }

            // A single item is both first and last, so both checks run; without reverseLayout it
            // gets firstItemLeftSpacing on its left and lastItemRightSpacing on its right.
            if (rv.getChildAdapterPosition(view) == adapter1.itemCount - 1) {
                if (!reverseLayout) {
                    outRect.right = lastItemRightSpacing
                } else {
                    outRect.left = firstItemLeftSpacing
                }
            }
    }
}
