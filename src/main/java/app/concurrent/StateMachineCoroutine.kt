/*
 * Runs one of many unrelated suspend bodies, picked by the caseId fixed at construction. firstArg
 * and secondArg hold the captured values that each body casts back to its own types, and the
 * invoke argument serves as a receiver such as a CoroutineScope or a received item. The bodies
 * forward to other suspend functions, collect flows, animate, store analytics events as JSON, and
 * resolve promises or emit events. Case 20 drains a channel by invoking another
 * StateMachineCoroutine once for each counted item. If the captured arguments do not match the
 * caseId, the first cast fails with ClassCastException.
 */
package app.concurrent

import B0.n0_2
import B0.q0_2
import C7.D0_2
import Eg.C_2
import Hg.X_2
import Hg.d0
import Hg.f0_2
import L1.T_2
import L1.V0_2
import L1.w0_2
import P4.K_2
import Qc.w_2
import R0.D1_2
import R0.b1_2
import R0.m1_2
import S2.G_2
import S2.H_2
import S2.I_2
import S2.J_2
import S2.P_2
import U0.A0_2
import android.os.Build
import android.util.Log
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material.ripple.RippleNode
import androidx.compose.runtime.MutableState
import app.actions.ActionRunner
import app.analytics.AnalyticsEvent
import app.animation.AnimationHolder
import app.functions.ActionDispatcher
import app.functions.AnalyticsSender
import app.handlers.ActionHandler
import app.items.ItemListState
import app.payloads.AnalyticsPayload
import app.storage.AnalyticsStorage
import app.swipe.SwipeController
import app.tasks.AnalyticsStorageBlock
import chat.controllers.EventController
import chat.errors.ExpiredJwtError
import chat.events.AccessFailure
import chat.exceptions.CodedException
import chat.session.LogSink
import app.event.MessagingEvent
import com.facebook.react.bridge.ReadableArray
import com.jalderix.nitro.core.Promise
import com.jalderix.nitro.rive.HybridRiveFile
import com.reactnativedocumentpicker.RNDocumentPickerModule
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Suspend block shared by several callers; [caseId] selects which body runs.
 * The argument passed to [invoke] is the block's receiver where a body needs one.
 */
class StateMachineCoroutine(@JvmField val caseId: Int, var firstArg: Any?, var secondArg: Any?) : suspend (Any?) -> Any? {

    /**
     * The captured values are typed Any?, so each case must cast back to generic function,
     * container and animation types without checks.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?): Any? {
        // Any caseId outside 0 to 28, including negative ids, falls to the else branch.
        when (caseId) {
            0 -> {
                // The item is read once, so the value that is logged and the value that is
                // forwarded are the same reference.
                val it = secondArg
                Log.d("CXCP", "PruningProcessingQueue: Processing $it")
                ((firstArg as D0_2).c as suspend (Any?) -> Any?).invoke(it)
                return Unit
            }
            1 -> {
                val handler = firstArg as ActionHandler
                val runnable = secondArg as ActionDispatcher
                // The handler runs inline in this coroutine; whatever execute returns is dropped
                // and Unit is returned.
                ActionRunner.execute(handler, runnable)
                return Unit
            }
            2 -> {
                val flow = firstArg as f0_2
                val collector = secondArg as w0_2
                // Collection suspends until the flow ends or the coroutine is cancelled, and each
                // emission goes to Gj.d_2(3, collector).
                flow.collect(Gj.d_2(3, collector))
            }
            3 -> {
                val owner = firstArg as A0_2
                val view = secondArg as View
                // The finally clears the view tag even when the call throws or is cancelled, but
                // only while V0_2.a(view) still returns this same owner, so a tag taken over by
                // another owner is left alone.
                try {
                    X_2.o(owner.u, d0(2, null, 7))
                } finally {
                    if (V0_2.a(view) === owner) {
                        view.setTag(2131361913, null)
                    }
                }
                return Unit
            }
            4 -> {
                val scope = input as CoroutineScope
                // The body fails fast when the input scope's context has no element under
                // P4.z_2.y; only after that check does firstArg run, and its result is returned.
                if (scope.coroutineContext.get(P4.z_2.y) == null) {
                    throw IllegalStateException("Expected a TransactionElement in the CoroutineContext but none was found.")
                }
                return (firstArg as suspend () -> Any?).invoke()
            }
            5 -> {
                val owner = firstArg as K_2
                val block = secondArg as Function0<*>
                // block runs in finally, so it is called whether K_2.b succeeds, throws, or
                // returns something that fails the Set cast.
                try {
                    K_2.b(owner) as Set<*>
                } finally {
                    block.invoke()
                }
                return Unit
            }
            6 -> {
                val payload = secondArg as AnalyticsPayload
                // Failures are reported as a Result instead of being thrown: success wraps the
                // payload that was sent, and failure wraps any other Exception.
                return try {
                    val sender = firstArg as AnalyticsSender
                    sender.api.send(sender.session.id, payload)
                    Result.success(payload)
                } catch (e: Exception) {
                    // Cancellation is rethrown so that cancelling the caller is not turned into a
                    // failed Result.
                    if (e is CancellationException) throw e
                    Result.failure(e)
                }
            }
            7 -> {
                val scope = input as CoroutineScope
                val node = firstArg as RippleNode
                // The input scope is passed with the node into the collector, so each emission is
                // handled with access to the caller's scope.
                node.E0.a.collect(E0.f_2(7, node, scope))
            }
            8 -> {
                val animatable = (firstArg as AnimationHolder).animatable as Animatable<Float, AnimationVector1D>
                // Suspends until the animation to 0 ends or is interrupted.
                animatable.animateTo(0f, secondArg as AnimationSpec<Float>)
                return Unit
            }
            9 -> {
                val controller = firstArg as SwipeController
                val action = secondArg as Runnable
                val offset = controller.offset
                // Animates by the negative of the current value so the offset ends at zero; for
                // example, a value of 120 animates by -120.
                offset.animateBy(0.0f - offset.value)
                (controller.state.isVisible as MutableState<Boolean>).value = false
                // action runs only after the offset animation returns and the visible flag is
                // cleared; if animateBy is cancelled, neither step happens.
                action.run()
                return Unit
            }
            10 -> {
                val collector = firstArg as E0.j_2
                val provider = secondArg as i1.o
                // Same pattern as case 2, but each emission goes to a Gj.d_2 built around the
                // provider.
                collector.a.collect(Gj.d_2(4, provider))
            }
            11 -> {
                // Waits for the snackbar's timeout, then dismisses it if it is still showing.
                val deferred = firstArg as b1_2?
                if (deferred == null) return Unit
                // A null result keeps the 4000 ms default.
                val result = secondArg as L1.g_2?
                var approxTtlMs = 4000L
                if (result != null) {
                    val manager = (result as L1.h_2).a
                    // Below API 29 the default is used even when a result is present.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val value = T_2.a(manager, 4000L.toInt(), 3)
                        // Int.MAX_VALUE is widened to Long.MAX_VALUE so the delay never ends in
                        // practice; any other value, such as 7000, becomes a 7000 ms wait.
                        approxTtlMs = if (value == Int.MAX_VALUE) Long.MAX_VALUE else value.toLong()
                    }
                }
                delay(approxTtlMs)
                val continuation = deferred.b
                // Dismissed is delivered only when w() returns true; otherwise the continuation is
                // not resumed.
                if (continuation.w()) {
                    continuation.resumeWith(Result.success(m1_2.Dismissed))
                }
                return Unit
            }
            12 -> {
                // Forwards secondArg unchanged and returns whatever the function returns.
                return (firstArg as suspend (Any?) -> Any?).invoke(secondArg)
            }
            13 -> {
                val f = firstArg as suspend (Any?) -> Any?
                val flow = secondArg as Ref.ObjectRef<*>
                // element is read when invoke runs, not at construction, so later writes to the
                // ObjectRef are seen.
                return f.invoke(flow.element)
            }
            14 -> {
                return (firstArg as suspend (Any?) -> Any?).invoke(secondArg)
            }
            15 -> {
                val view = firstArg as t_2
                val holder = secondArg as D1_2
                // The two checks are independent: when a() is true, only c(PreventUserInput) runs;
                // when a() is false, holder.a() runs only if holder.b() is true.
                if ((view as u_2).a()) {
                    holder.c(n0_2.PreventUserInput)
                }
                if (holder.b() && !(view as u_2).a()) {
                    holder.a()
                }
                return Unit
            }
            16 -> {
                // The second argument comes from the invoke argument, and secondArg is ignored in
                // this case.
                Y.e_2.h(firstArg as List<*>, input as S2.j_2)
                return Unit
            }
            17 -> {
                val trigger = secondArg as H_2
                val channel = firstArg as S2.x_2
                // The state is read once and matched by type; each branch that does not throw
                // returns what h().b gives for a new Ii.e_2 built from the channel and the
                // trigger's d and a.
                return when (val state = channel.x0.A()) {
                    is S2.d_2 -> channel.h().b(Ii.e_2(channel, trigger.d, trigger.a as Function2<*, *, *>, null))
                    is J_2, is P_2 -> {
                        // A J_2 or P_2 state is accepted only when it is the same instance held in
                        // trigger.c; otherwise the state's b is thrown.
                        if (state !== trigger.c) {
                            throw (state as J_2).b
                        }
                        // S2.x_2.e runs first, and then the same dispatch as the S2.d_2 branch
                        // follows.
                        S2.x_2.e(channel)
                        channel.h().b(Ii.e_2(channel, trigger.d, trigger.a as Function2<*, *, *>, null))
                    }
                    is G_2 -> throw state.b
                    is I_2 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
            18 -> {
                // Passes the b field of the S2.d_2, not secondArg itself.
                return (firstArg as suspend (Any?) -> Any?).invoke((secondArg as S2.d_2).b)
            }
            19 -> {
                val info = input as H_2
                val loading = firstArg as S2.x_2
                // The info comes from the invoke argument, not from secondArg.
                S2.x_2.b(loading, info)
                return Unit
            }
            20 -> {
                val sub = secondArg as w_2
                // Needs a positive count on entry; otherwise check throws IllegalStateException.
                check(((sub.Z as o5.h_2).y as AtomicInteger).get() > 0)
                // Each pass checks that the sub's scope is active, suspends until one item
                // arrives, and invokes the stored block with it. The loop ends when decrementing
                // reaches zero, so a count of 3 handles three items, and any count added while the
                // loop runs extends it.
                do {
                    (sub.y as CoroutineScope).coroutineContext.ensureActive()
                    val collect = sub.X as StateMachineCoroutine
                    val c = (sub.Y as Channel<Any?>).receive()
                    collect.invoke(c)
                } while (((sub.Z as o5.h_2).y as AtomicInteger).decrementAndGet() != 0)
                return Unit
            }
            21 -> {
                val box = firstArg as AnalyticsStorage
                // The stored event list is loaded on box.dispatcher before merging.
                val config = withContext(box.dispatcher, AnalyticsStorageBlock(box, null, 0) as suspend CoroutineScope.() -> Any?) as List<*>
                val updateEvents = secondArg as ArrayList<*>
                // updateEvents goes through ag.o.a1 and is merged with the stored list by ag.o.F0;
                // the encoded result replaces the whole string under the key that case 22 also
                // writes.
                val finalEvents = ag.o.F0(ag.o.a1(updateEvents), config)
                val eventsString = box.json.encodeToString(com.bumptech.glide.d_2.a(AnalyticsEvent.serializer()), finalEvents)
                box.preferences.put("AnalyticsStorage.KEY_ANALYTICS_EVENTS_ID", eventsString, String::class.java)
                return Unit
            }
            22 -> {
                val box = firstArg as AnalyticsStorage
                val config = withContext(box.dispatcher, AnalyticsStorageBlock(box, null, 0) as suspend CoroutineScope.() -> Any?) as List<*>
                val eventToAdd = secondArg as AnalyticsEvent
                // The new event is combined with the stored list by ag.o.H0, and the full list is
                // encoded again rather than appended.
                val newList = ag.o.H0(config, eventToAdd)
                val persisted = box.json.encodeToString(com.bumptech.glide.d_2.a(AnalyticsEvent.serializer()), newList)
                box.preferences.put("AnalyticsStorage.KEY_ANALYTICS_EVENTS_ID", persisted, String::class.java)
                return Unit
            }
            23 -> {
                val pick = firstArg as RNDocumentPickerModule
                try {
                    // Missing pick options throw inside the try, so the failure reaches the
                    // promise as a rejection instead of reaching the caller.
                    val options = pick.currentPickOptions ?: throw IllegalArgumentException("Failed requirement.")
                    val metadata = pick.metadataGetter
                    val reactContext = pick.reactApplicationContext
                    val uriList = secondArg as List<*>
                    val config = q0_2(uriList, metadata, reactContext, options, null)
                    // The URI results are built on Dispatchers.IO and then handed to
                    // promiseWrapper.c as a ReadableArray.
                    val results = withContext(Dispatchers.IO, config as suspend CoroutineScope.() -> Any?)
                    pick.promiseWrapper.c(results as ReadableArray)
                } catch (e: Exception) {
                    val promiseWrapper = pick.promiseWrapper
                    // The message falls back from localized message to message to a fixed text,
                    // and the call name falls back when promiseWrapper.b is null.
                    val message = e.localizedMessage ?: (e.message ?: "unknown error")
                    promiseWrapper.b(promiseWrapper.b ?: "unknown call in progress", message, e)
                }
                return Unit
            }
            24 -> {
                val controller = secondArg as EventController
                val tokenExpired = firstArg as AccessFailure
                // An ExpiredJwtError cause is replaced by a CodedException with a fixed message;
                // any other cause is emitted as it is, wrapped in LogSink.
                if (tokenExpired.cause is ExpiredJwtError) {
                    // The emitter is fetched from the provider on every call rather than stored.
                    val emitter = controller.emitterProvider.get()
                    emitter.emit(LogSink(CodedException("The JWT has expired", 6)))
                } else {
                    val emitter = controller.emitterProvider.get()
                    emitter.emit(LogSink(tokenExpired.cause))
                }
                return Unit
            }
            25 -> {
                val controller = firstArg as EventController
                val event = secondArg as MessagingEvent
                val emitter = controller.emitterProvider.get()
                emitter.emit(event)
                return Unit
            }
            26 -> {
                // Runs firstArg with the input scope as its receiver, and its result is dropped.
                val scope = input as CoroutineScope
                (firstArg as suspend (CoroutineScope) -> Any?).invoke(scope)
                return Unit
            }
            27 -> {
                val promise = secondArg as Promise<Any?>
                // Throwable is caught, so any failure from block, cancellation included, rejects
                // the promise and this case returns Unit.
                try {
                    val block = firstArg as suspend () -> Any?
                    promise.resolve(block.invoke())
                } catch (e: Throwable) {
                    promise.reject(e)
                }
                return Unit
            }
            28 -> {
                val tasks = firstArg as ArrayList<*>
                // C_2.g finishes on the task list before the Rive file is refreshed.
                C_2.g(tasks)
                (secondArg as HybridRiveFile).refreshAfterAssetChange()
                return Unit
            }
            else -> {
                // The loaded items are assigned before syncItems runs, so the sync sees the new
                // list.
                val curState = secondArg as ItemListState
                curState.items = ItemListState.loadItems(curState)
                ItemListState.syncItems(curState)
                return Unit
            }
        }
    }
}
