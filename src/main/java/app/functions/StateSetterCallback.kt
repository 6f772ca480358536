/*
 * Stores the incoming value into the held state after casting it according to kind, and kinds 1
 * and 2 behave alike.
 */
package app.functions

import I1.u_2
import U0.a0_2
import U1.L_2

/** Writes the argument, unpacked per [kind], into [state]. */
class StateSetterCallback(val state: a0_2?, val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> state!!.setValue(p1 as L_2)
            1 -> state!!.setValue(p1 as Boolean)
            2 -> state!!.setValue(p1 as Boolean)
            // Stores b when the value's c flag is true, otherwise a.
            3 ->
                state!!.setValue(
                    if ((p1 as O0.g_2).c) {
                        p1.b
                    } else {
                        p1.a
                    }
                )
            4 -> {
                // Only this kind tolerates a null state and skips the write; every other kind
                // throws through state!!.
                val list = p1 as List<*>?
                if (state != null) {
                    state.setValue(list)
                }
                Unit
            }
            else -> state!!.setValue(p1 as u_2?)
        }
}
