package gesture.support

import android.graphics.PointF
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import collect.ItemList
import convert.ToBundleFunction
import handler.SharedBuffers
import handler.TouchHandler
import interaction.GestureContainer

object TouchHitUtils {

    /** Marshals the items, each converted to a bundle, together with [relativeTo] into parcel bytes. */
    @JvmStatic
    fun ItemList<*>.toParcelBytes(relativeTo: Long): ByteArray {
        // The converter's result is cast to Bundle, so an item converted to anything else fails
        // with ClassCastException.
        val serializeEvent = ToBundleFunction(12)
        val bundle = Bundle().apply {
            putParcelableArrayList("c", ArrayList(this@toParcelBytes.map { serializeEvent.apply(it) as Bundle }))
            putLong("d", relativeTo)
        }
        return Parcel.obtain().run {
            writeBundle(bundle)
            // marshall() has to run before recycle(), which hands the parcel back for reuse.
            marshall().also { recycle() }
        }
    }

    /**
     * True when the registry lists [p]'s tag among the tags this handler waits for,
     * or when [p] asks to be awaited by this handler.
     */
    @JvmStatic
    fun TouchHandler.isWaitingFor(p: TouchHandler): Boolean {
        if (this === p || p === this) return false
        // With no registry, or no entry for this tag, the answer falls to
        // p.shouldBeAwaitedBy(this).
        this.interactionRegistry?.also { registry ->
            registry.waitForRelations[this.tag]?.forEach { id -> if (id == p.tag) return true }
        }
        return p.shouldBeAwaitedBy(this)
    }

    /**
     * Blocks only when both handlers interact, are distinct and are not linked either way; an
     * awaiting handler, or one in state 4, blocks only if p should cancel it.
     */
    @JvmStatic
    fun TouchHandler.shouldBlockRecognition(p: TouchHandler): Boolean {
        if (!isInteractingWith(p)) return false
        if (this === p) return false
        if (isLinkedWith(p) || p.isLinkedWith(this)) return false

        return if (this !== p && (isAwaiting || state == 4)) {
            return shouldBeCancelledBy(p)
        } else {
            true
        }
    }

    /**
     * A view group without a background only counts as a hit target when its parent
     * is a [GestureContainer]; in every case the location has to lie inside the view.
     */
    @JvmStatic
    fun isHitTargetView(view: View, location: FloatArray): Boolean {
        val hasBackgroundIssue = (view is ViewGroup) && (view.background == null)
        val isInContainer = (view.parent is GestureContainer)
        val isPointInView = view.isPointInView(x = location[0], y = location[1])

        return ((!hasBackgroundIssue || isInContainer) && isPointInView)
    }

    /**
     * Bounds are inclusive: in a 100x50 view, (100, 50) counts as inside.
     */
    @JvmStatic
    fun View.isPointInView(x: Float, y: Float): Boolean =
        x in 0f..width.toFloat() && y in 0f..height.toFloat()

    @JvmStatic
    fun toViewLocalPoint(
        x: Float,
        y: Float,
        parent: ViewGroup,
        child: View,
        outLocalPoint: PointF,
    ) {
        // Moves from the parent's space into the child's, e.g. x 100, scrollX 20 and left 50 give
        // localX 70.
        var localX = x + parent.scrollX - child.left
        var localY = y + parent.scrollY - child.top

        val matrix = child.matrix
        if (!matrix.isIdentity) {
            val point = SharedBuffers.matrixPoint
            point[0] = localX
            point[1] = localY
            val inverse = SharedBuffers.inverseMatrix
            matrix.invert(inverse)
            // Undoes the child's transform so the point lands in its untransformed space.
            inverse.mapPoints(point)
            localX = point[0]
            localY = point[1]
        }
        outLocalPoint.set(localX, localY)
    }
}
