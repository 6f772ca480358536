/*
 * Publishes scroll state to accessibility. The node holds range and action objects built around
 * itself and writes them into the semantics config on each applySemantics call, filing the range
 * under the vertical or horizontal key by orientation.
 */
package app.ui.screens

import app.actions.ActionDispatch
import app.bridge.LayoutOrientation
import app.modifier.ModifierNode
import app.node.SemanticsNodeModifier
import app.semantics.AccessibilityAction
import app.semantics.AxisRange
import app.semantics.SemanticsActions
import app.semantics.SemanticsConfig
import app.semantics.SemanticsHelpers
import app.semantics.SemanticsKeys

class ScrollSemanticsNode(
    var valueProvider: () -> Any?,
    var scrollStateHolder: ScrollValueProvider,
    var scrollOrientation: LayoutOrientation,
    var reverseScrolling: Boolean
) : ModifierNode(), SemanticsNodeModifier {
    lateinit var scrollAxisRange: AxisRange
    var scrollAction: ScrollAction? = null
    val scrollBy = ScrollAction(this, 0)

    init {
        updateScrollRanges()
    }

    fun updateScrollRanges() {
        // Both range actions, kinds 0 and 1, are rebuilt together; running this from init sets the
        // lateinit range before applySemantics can read it.
        scrollAxisRange = AxisRange(ScrollRangeAction(this, 0), ScrollRangeAction(this, 1))

        // The action is only offered while reverseScrolling is set.
        scrollAction = if (reverseScrolling) ScrollAction(this, 1) else null
    }

    override fun applySemantics(config: SemanticsConfig) {
        SemanticsHelpers.setTraversalGroup(config)

        config.set(SemanticsKeys.indexForKey, scrollBy)

        if (scrollOrientation == LayoutOrientation.Vertical) {
            config.set(SemanticsKeys.verticalScrollRange, scrollAxisRange)
        } else {
            config.set(SemanticsKeys.horizontalScrollRange, scrollAxisRange)
        }

        scrollAction?.let {
            config.set(SemanticsActions.scrollToIndex, AccessibilityAction(null, it))
        }

        val viewportLength = ScrollRangeAction(this, 2)
        config.set(SemanticsActions.viewportLength, AccessibilityAction(null, ActionDispatch(14, viewportLength)))

        config.set(SemanticsKeys.collectionInfo, scrollStateHolder.collectionInfo())
    }

    /**
     * Returning false means changes reach semantics only through the explicit invalidations in
     * ScrollSemanticsElement.update.
     */
    override fun shouldAutoInvalidate(): Boolean {
        return false
    }
}
