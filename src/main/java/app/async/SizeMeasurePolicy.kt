/*
 * Measure policy whose size comes either from the constraints or from a shared float, with
 * placement deferred to a block passed to scope.layout along with an empty holder. In mode 0
 * children are not measured here but handed, together with this policy, to a MeasureBlock. In
 * other modes the first child is measured directly and wrapped in a PlaceBlock.
 */
package app.async

import blocks.MeasureBlock
import collections.EmptyHolder
import collections.ListUtils
import layout.LayoutNode2
import layout.LayoutScope
import layout.Measurable
import layout.MeasurePolicy
import placement.PlaceBlock
import unit.Constraints

import kotlin.jvm.internal.Ref
import kotlin.math.ceil

/**
 * Mode 0 lays out all children within the maximum constraints; any other mode measures the
 * first child and takes the width from the float held in [source].
 */
class SizeMeasurePolicy(
    val mode: Int,
    val source: Any?,
) : MeasurePolicy {
    override fun measure(
        scope: LayoutNode2,
        measurables: List<Measurable>,
        constraints: Long,
    ): LayoutScope {
        if (mode == 0) {
            // Size is the maximum constraints regardless of the children, so the node takes all
            // space offered.
            val widthConstraint = Constraints.maxWidth(constraints)
            val heightConstraint = Constraints.maxHeight(constraints)
            val children = measurables
            return scope.layout(
                widthConstraint,
                heightConstraint,
                EmptyHolder.instance,
                MeasureBlock(
                    6,
                    children,
                    this,
                ),
            )
        } else {
            // Only the first child is measured, with the incoming constraints unchanged.
            val placeable = (ListUtils.first(measurables) as Measurable).measure(constraints)
            // In this mode source must be a Ref.FloatRef or the cast throws; ceil rounds up, so
            // 120.2f gives width 121, ignoring the child's own width.
            val width: Int = ceil((source as Ref.FloatRef).element).toInt()
            val height: Int = placeable.height
            return scope.layout(
                width,
                height,
                EmptyHolder.instance,
                PlaceBlock(
                    placeable,
                    7,
                ),
            )
        }
    }
}
