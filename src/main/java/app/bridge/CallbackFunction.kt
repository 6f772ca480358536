/*
 * Runs one of three callbacks chosen by caseIndex, each using the captured values cast to the
 * types that callback needs. Case 0 takes one pending scroll event from the conversation state,
 * feeds its packed x/y delta to the velocity trackers, merges it into the running delta and
 * updates the axis value and change flag; it returns whether an event was found. Case 1 posts a
 * TaskRunnable to the picker window's decor view once a non-null lifecycle value arrives. Any
 * other index registers a result launcher, stores it in the holder and returns a DisposeResult.
 */
package app.bridge

import android.view.View
import android.view.Window
import app.callback.PickerCallback
import app.callbacks.StateCallback
import app.effects.DisposeResult
import app.host.PickerHost
import app.listener.PickerListener
import app.registry.ResultRegistry
import app.result.LauncherHolder
import app.state.EffectScope
import app.state.MutableValueHolder
import app.task.TaskRunnable
import app.velocity.AxisVelocityTracker
import kotlin.jvm.internal.Ref

/**
 * Any caseIndex other than 0 or 1 runs the launcher branch, so a captures/index mismatch fails
 * with a ClassCastException on the first cast.
 */
class CallbackFunction(
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
    val capture4: Any?,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                val state = this.capture0 as ConversationState
                val accumulated = this.capture1 as Ref.ObjectRef<Any?>
                val axisValue = this.capture2 as Ref.FloatRef
                val holder = this.capture3 as ScrollOffsetHolder
                val changed = this.capture4 as Ref.BooleanRef
                val target = p as Float
                // A null result means nothing was queued; the refs then stay untouched and the
                // call returns false.
                val pending = ConversationState.drainPending(state.events)
                if (pending != null) {
                    val tracker = state.velocityTracker
                    val uptime = pending.uptime
                    // The delta packs the x float bits in the high 32 bits and y in the low 32;
                    // for example 0x3F800000_40000000 gives x 1.0f and y 2.0f, each recorded at
                    // the same uptime.
                    val delta = pending.delta
                    (tracker.xTracker as AxisVelocityTracker).addDataPoint(uptime, Float.fromBits((delta shr 32).toInt()))
                    (tracker.yTracker as AxisVelocityTracker).addDataPoint(uptime, Float.fromBits((delta and 0xffffffffL).toInt()))
                    // The merged delta replaces the running total, so the axis value below
                    // reflects every event drained so far.
                    val merged = (accumulated.element as ScrollDelta).merge(pending)
                    accumulated.element = merged
                    axisValue.element = holder.axisValue(holder.applyDirection(merged.delta))
                    // The flag is the negated ScrollThreshold.isFinite check of the gap between
                    // the new axis value and the target passed in.
                    changed.element = !ScrollThreshold.isFinite(axisValue.element - target)
                }
                return pending != null
            }
            1 -> {
                val picker = this.capture0 as com.google.android.material.datepicker.s_2
                val host = this.capture1 as PickerHost
                val listener = this.capture2 as PickerListener
                val lifecycleSource = this.capture3 as androidx.lifecycle.F_2
                val callback = this.capture4 as PickerCallback
                // A null argument does nothing, and a missing window or decor view also skips the
                // post without error.
                if (p as androidx.lifecycle.w_2? != null) {
                    val window: Window? = picker.c0().window
                    if (window != null) {
                        val decorView: View? = window.decorView
                        if (decorView != null) {
                            decorView.post(TaskRunnable(picker, host, listener, lifecycleSource, callback))
                        }
                    }
                }
                return Unit
            }
            else -> {
                val holder = this.capture0 as LauncherHolder
                val registry = this.capture1 as ResultRegistry
                val key = this.capture2 as String
                val contract = this.capture3 as androidx.fragment.app.P_2
                val state = this.capture4 as MutableValueHolder
                p as EffectScope
                // Each call replaces holder.launcher with a new registration under the same key,
                // and the holder travels in the returned DisposeResult.
                holder.launcher = registry.register(key, contract, StateCallback(23, state))
                return DisposeResult(6, holder)
            }
        }
    }
}
