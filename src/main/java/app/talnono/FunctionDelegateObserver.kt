/*
 * Adapts a CallbackFunction into a lifecycle Observer that passes each new value to it; equality
 * and hash follow the wrapped function, so two wrappers of one function compare equal.
 */
package app.talnono

import androidx.lifecycle.Observer
import app.bridge.CallbackFunction
import functions.FunctionDelegate
import kotlin.jvm.internal.FunctionAdapter

class FunctionDelegateObserver(
    val function: CallbackFunction
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.functionDelegate
        }
        return false
    }

    override fun hashCode() = function.hashCode()

    override val functionDelegate: FunctionDelegate
        get() = function
}
