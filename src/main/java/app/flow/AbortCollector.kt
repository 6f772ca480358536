/*
 * Flow collector that stores the value it receives in the shared holder, then throws
 * AbortFlowException to stop collection; every kind does this.
 */
package app.flow

import app.emit.AbortFlowException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class AbortCollector(val holder: Ref.ObjectRef<Any?>, val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> { holder.element = value; throw AbortFlowException(this) }
            else -> { holder.element = value; throw AbortFlowException(this) }
        }
    }
}
