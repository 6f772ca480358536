/*
 * Transform step that emits one computed value downstream: kind 0 applies a one-argument function,
 * other kinds pass the first two array elements to a two-argument function.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

class TransformCollector(val kind: Int, val function: Any) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        collector.emit(when (kind) {
            0 -> (function as suspend (Any?) -> Any?).invoke(value)
            else -> (function as suspend (Any?, Any?) -> Any?).invoke((value as Array<*>)[0], value[1])
        })
    }
}
