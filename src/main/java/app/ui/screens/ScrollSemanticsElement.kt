/*
 * Describes scroll semantics for a modifier chain: create builds a ScrollSemanticsNode from the
 * four properties, and update copies them onto an existing node. The node does not invalidate
 * itself, so update decides which changes need an explicit semantics invalidation.
 */
package app.ui.screens

import app.bridge.LayoutOrientation
import app.modifier.ModifierNode
import app.node.NodeElement
import app.node.NodeInvalidation

// Element that creates and updates a [ScrollSemanticsNode].
internal class ScrollSemanticsElement(
    val maxValue: () -> Any?,
    val scrollState: ScrollValueProvider,
    val orientation: LayoutOrientation,
    val reverseScrolling: Boolean,
) : NodeElement<ModifierNode>() {
    override fun create(): ModifierNode {
        return ScrollSemanticsNode(
            valueProvider = maxValue,
            scrollStateHolder = scrollState,
            scrollOrientation = orientation,
            reverseScrolling = reverseScrolling,
        )
    }

    override fun update(node: ModifierNode) {
        (node as ScrollSemanticsNode).let {
            it.valueProvider = maxValue
            it.scrollStateHolder = scrollState
            val currentOrientation = it.scrollOrientation
            // Only a real orientation change invalidates; the two providers are copied without
            // invalidating.
            if (currentOrientation != orientation) {
                it.scrollOrientation = orientation
                NodeInvalidation.invalidateSemantics(it)
            }
            val reverse = it.reverseScrolling
            // The ranges are rebuilt before invalidating, because the scroll action exists only
            // while reverseScrolling is true.
            if (reverse != reverseScrolling) {
                it.reverseScrolling = reverseScrolling
                it.updateScrollRanges()
                NodeInvalidation.invalidateSemantics(it)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollSemanticsElement) return false

        // maxValue is compared by identity, so a new lambda instance makes the element unequal
        // even if it behaves the same.
        if (maxValue !== other.maxValue) return false
        if (scrollState != other.scrollState) return false
        if (orientation != other.orientation) return false
        if (reverseScrolling != other.reverseScrolling) return false

        return true
    }

    override fun hashCode(): Int {
        var result = maxValue.hashCode()
        result = 31 * result + scrollState.hashCode()
        result = 31 * result + orientation.hashCode()
        result = 31 * result + reverseScrolling.hashCode()
        result = 31 * result + false.hashCode()
        return result
    }
}
