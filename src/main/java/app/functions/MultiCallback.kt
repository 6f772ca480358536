/*
 * Forwards one incoming value to a wrapped callback, and the integer kind fixed at construction
 * decides how the value is cast, unwrapped or routed; the kind must match the argument's runtime
 * type, or that branch's cast fails.
 */
package app.functions

import B0.Y_2
import K1.E0_2
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import app.background.TaskRunnable
import com.jalderix.nitro.rive.HybridViewModelColorProperty
import errors.ErrorLogger
import i1.f_2
import i1.j_2
import i1.l_2
import p1.u_2

/** One callback adapter per [kind]; each unpacks its argument and hands it to [callback]. */
class MultiCallback(
    val kind: Int,
    val callback: ((Any?) -> Any?)?,
) : (Any?) -> Any? {
    /**
     * Kinds 0–2, 7 and every kind above 7 throw through callback!! when no callback was given,
     * while kind 5 skips a null one.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val state = p1 as u_2
                val node = state.a()
                callback!!(node)
                Unit
            }
            1 -> {
                // A null or any non-Y_2 value throws IllegalStateException below, and the callback
                // must answer with a Boolean.
                val state = p1 as E0_2?
                val node =
                    if (state is Y_2) state
                    else throw IllegalStateException("Node is not a GestureNode instance")
                callback!!(node.E0) as Boolean
            }
            2 -> {
                val state = p1 as u_2
                val node = state.a()
                callback!!(node)
                Unit
            }
            3 -> {
                // The drawable is posted to the main looper inside a TaskRunnable, so invoke
                // returns Unit before that work runs.
                val state = p1 as Drawable?
                Handler(Looper.getMainLooper()).post(TaskRunnable(22, callback, state))
                Unit
            }
            // This branch never returns, because the value built by ErrorLogger.errorFor is
            // thrown.
            4 -> throw ErrorLogger.errorFor(p1)
            5 -> {
                val state = p1 as Boolean
                if (callback != null) {
                    callback(state)
                }
                Unit
            }
            6 -> {
                val state = p1 as Int?
                HybridViewModelColorProperty.a(state, callback)
            }
            7 -> {
                val state = p1 as j_2?
                val registry = callback!!(state) as f_2
                // Updates the shared set while holding its lock.
                synchronized(l_2.c) { l_2.d = l_2.d.f(registry.g()) }
                registry
            }
            8,
            9,
            10,
            11,
            12 -> {
                val state = p1 as Boolean
                callback!!(state)
                Unit
            }
            13 -> {
                val state = p1 as String
                callback!!(state)
                Unit
            }
            else -> {
                // Any kind above 13 lands here and returns the callback's own result instead of
                // Unit.
                val state = p1 as Long
                callback!!(state)
            }
        }
}
