/*
 * Exposes FlowCollector.emit as an untyped function of collector, value and continuation.
 */
package app.emit

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

object EmitHolder {
    @Suppress("UNCHECKED_CAST")
    val emitter =
        FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
