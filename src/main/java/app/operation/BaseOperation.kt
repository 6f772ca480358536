/*
 * Base for operations with an optional width and height, both 0 by default. Each operation is
 * applied to a context, render state, constraints and draw target, and reports through a callback.
 */
package app.operation

import app.context.OperationContext
import app.draw.DrawTarget
import app.layout.LayoutConstraints
import app.layout.OperationState
import app.render.RenderState

abstract class BaseOperation(
    val width: Int = 0,
    val height: Int = 0,
) {

    /**
     * @return an [OperationState] instance, or null by default.
     */
    open fun createState(context: OperationContext): OperationState? {
        return null
    }

    abstract fun apply(context: OperationContext, state: RenderState, layout: LayoutConstraints, drawer: DrawTarget, callback: OperationCallback)

    override fun toString(): String {
        // Yields the simple class name, or an empty string when the class has none.
        return this::class.simpleName ?: ""
    }

}
