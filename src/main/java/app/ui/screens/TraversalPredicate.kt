/*
 * Serves as a predicate or visitor over nodes, screen fragments and stack entries, chosen by kind,
 * each comparing against or collecting into the shared target ref.
 */
package app.ui.screens

import app.lists.ListBuilders
import app.node.TraversalAction
import app.node.TraversableNode
import app.screenstack.StackEntry
import com.swmansion.rnscreens.ScreenStackFragment
import kotlin.jvm.internal.Ref

class TraversalPredicate(
    val target: Ref.ObjectRef<Any?>,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val p0 = p1 as TraversableNode
                val prefetchState = (p0 as TraversablePrefetchStateNode).prefetchState
                @Suppress("UNCHECKED_CAST")
                val current = target.element as MutableList<Any?>?
                val next = if (current != null) {
                    current.add(prefetchState)
                    current
                } else {
                    ListBuilders.mutableListOf(arrayOf(prefetchState))
                }
                target.element = next
                return TraversalAction.SkipSubtreeAndContinueTraversal
            }

            1 -> {
                val p0 = p1 as ScreenStackFragment
                val isRemoving = target.element
                // True only for a dismissible fragment other than the one held in target.
                return p0 !== isRemoving && p0.isDismissible()
            }

            2 -> {
                val p0 = p1 as StackEntry
                return p0 !== target.element
            }

            else -> {
                val p0 = p1 as StackEntry
                return p0 !== target.element
            }
        }
    }
}
