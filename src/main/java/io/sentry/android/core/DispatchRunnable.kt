/*
 * Runs one of many small tasks in a single Runnable: caseId picks a branch in run(), and that
 * branch casts receiver and argument to the types it expects and acts on them. A wrong pairing of
 * caseId and objects fails with ClassCastException only when run() executes, not at construction.
 * Many branches catch failures and log them through a Sentry logger, reject a promise or fail a
 * deferred, so errors do not leave run(). Others let exceptions propagate to the caller's thread.
 */
package io.sentry.android.core

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Process
import android.os.StrictMode
import android.util.LongSparseArray
import android.view.Choreographer
import androidx.camera.view.PreviewView
import com.facebook.react.bridge.Promise
import com.facebook.react.uimanager.x_2
import components.ProviderHolder
import dispatch.Dispatcher
import dispatch.PreviewSurface
import holders.PreviewHolder
import app.core.TaggedHolder
import app.callbacks.Supplier
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.R1_2
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.V2_2
import io.sentry.android.core.anr.AnrProfileManager
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.k_2
import io.sentry.android.replay.util.e_2
import io.sentry.android.replay.util.f_2
import io.sentry.cache.PersistingScopeObserver
import io.sentry.ndk.NativeScope
import io.sentry.protocol.Contexts
import io.sentry.protocol.User
import io.sentry.protocol.w_2
import io.sentry.util.b
import items.ItemList
import media.AudioHolder
import metrics.Metrics
import preview.CameraHolder
import targets.DispatchTarget
import java.io.File
import java.io.IOException
import java.util.HashSet
import java.util.concurrent.Callable

// Runs one of several small tasks, selected by caseId, on the given receiver and argument.
class DispatchRunnable(val caseId: Int, val receiver: Any?, val argument: Any?) : Runnable
{
    // Puts the executor in receiver and the task in argument, so the case 10 casts match; the task
    // then runs with its failures logged.
    constructor(runnable: Runnable, executor: e_2): this(10, executor, runnable)

    override fun run()
    {
        when (caseId)
        {
            0 ->
            {
                val integration = receiver as FeedbackShakeIntegration
                val callback = argument as Runnable?
                integration.Z = false
                integration.X.feedbackOptions.h = callback
                callback?.run()
                integration.v0 = null
            }
            1 ->
            {
                val dialog = receiver as p0_2
                val activity = argument as Activity
                // Android rejects showing a dialog whose activity is finishing or destroyed, so
                // the dialog is shown only while the activity is still live.
                if (!activity.isFinishing && !activity.isDestroyed)
                {
                    dialog.show()
                }
            }
            19 ->
            {
                val collection = receiver as components.LazyCollection
                val element = argument as Supplier
                val thiz = collection
                // Holding the collection's lock makes the delegate check and the add one step for
                // any other code that locks the same object. With no delegate, the Supplier is
                // queued without being evaluated; otherwise get() runs now.
                synchronized(thiz) {
                    val delegate = collection.delegate
                    if (delegate == null) {
                        collection.pending.add(element)
                    } else {
                        delegate.add(element.get())
                    }
                    Unit
                }
            }
            20 ->
            {
                // The map key is the listener and the event is handed to it.
                val entry = receiver as Map.Entry<*, *>
                val event = argument as events.Event
                (entry.key as events.Listener).handle(event)
            }
            21 ->
            {
                val config = receiver as concurrent.ThreadConfig
                val runnable = argument as Runnable
                // Priority and StrictMode policy apply to the calling thread, so both are set
                // before the runnable runs on it; a null policy keeps the thread's current policy.
                Process.setThreadPriority(config.priority)
                val policy = config.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }
            22 ->
            {
                val holder = argument as TaggedHolder
                val task = receiver as Callable<*>
                val deferred = holder.payload as concurrent.Deferred

                // Any Exception from call() goes to fail, so the deferred is always settled for
                // exceptions; an Error is not caught and leaves run() with the deferred unsettled.
                try
                {
                    val result = task.call()
                    deferred.complete(result)
                }
                catch (exc: Exception)
                {
                    deferred.fail(exc)
                }
            }
            2 ->
            {
                val integration = receiver as AnrProfilingIntegration
                val profile = argument as AnrProfileManager?

                try
                {
                    // A null manager means nothing to close; only IOException is caught and
                    // logged.
                    profile?.close()
                }
                catch (exc: IOException)
                {
                    integration.y0.i(SentryLevel.WARNING, "Failed to close AnrProfileManager")
                }
            }
            3 ->
            {
                val collector = receiver as SentryFrameMetricsCollector
                val logger = argument as ILogger

                try
                {
                    // Choreographer.getInstance throws on a thread without a Looper; then A0 keeps
                    // its old value and the error is logged.
                    collector.A0 = Choreographer.getInstance()
                }
                catch (thr: Throwable)
                {
                    logger.d(
                        SentryLevel.ERROR,
                        "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.",
                        thr
                    )
                }
            }
            4 ->
            {
                val value = argument as User?

                if (value == null)
                {
                    NativeScope.nativeRemoveUser()
                }
                else
                {
                    val id = value.y
                    val username = value.x
                    val email = value.Y
                    val ipAddress = value.X

                    NativeScope.nativeSetUser(id, username, email, ipAddress)
                }

            }
            5 ->
            {
                val observer = receiver as NdkScopeObserver
                val breadcrumb = argument as Breadcrumb
                val options = observer.a

                // The level enum name is lowercased, e.g. WARNING becomes "warning"; a missing
                // level stays null.
                val level = breadcrumb.y0?.name?.lowercase()
                val timestamp = x_2.H(breadcrumb.c())

                var data: String? = null

                try
                {
                    val map = breadcrumb.b()

                    // An empty map leaves data null and skips serialization; if serialization
                    // throws, data also stays null and the breadcrumb is still sent.
                    if (map.isNotEmpty())
                    {
                        data = options.serializer.d(map)
                    }
                }
                catch (thr: Throwable)
                {
                    options.logger.c(SentryLevel.ERROR, thr, "Breadcrumb data is not serializable.")
                }

                NativeScope.nativeAddBreadcrumb(
                    level,
                    breadcrumb.Y,
                    breadcrumb.w0,
                    breadcrumb.Z,
                    timestamp,
                    data
                )
            }
            6 ->
            {
                val key = argument as String

                NativeScope.nativeRemoveTag(key)
            }
            7 ->
            {
                val trace = argument as V2_2

                val traceId = trace.x.a()
                val spanId = trace.y.a()

                NativeScope.nativeSetTrace(traceId, spanId)
            }
            8 ->
            {
                val segmentFile = receiver as File
                val segmentCreator = argument as io.sentry.android.replay.capture.g_2

                b.f(segmentFile)

                segmentCreator.l(-0x1)
            }
            9 ->
            {
                val finalizer = receiver as k_2
                val task = argument as SentryOptions

                // Any Throwable from the finalizer is logged, so it does not leave run().
                try
                {
                    finalizer.run()
                }
                catch (thr: Throwable)
                {
                    task.logger.d(SentryLevel.ERROR, "Failed to execute task ReplayIntegration.finalize_previous_replay", thr)
                }
            }
            10 ->
            {
                val task = argument as Runnable
                val executor = receiver as e_2

                try
                {
                    task.run()
                }
                catch (thr: Throwable)
                {
                    // Only an f_2 task supplies a name; any other task logs "Failed to execute
                    // task " with an empty name.
                    val taskName: String = if (task is f_2) task.x else ""
                    executor.y.logger.d(SentryLevel.ERROR, "Failed to execute task $taskName", thr)
                }
            }
            11 ->
            {
                val observer = receiver as PersistingScopeObserver
                val user = argument as User?

                if (user == null)
                {
                    observer.i("user.json")
                }
                else
                {
                    observer.l("user.json", user)
                }
            }
            12 ->
            {
                val observer = receiver as PersistingScopeObserver
                val task = argument as Runnable

                // Catching Throwable means a failing serialization task is logged instead of
                // propagating out of run().
                try
                {
                    task.run()
                }
                catch (thr: Throwable)
                {
                    observer.a.logger.d(SentryLevel.ERROR, "Serialization task failed", thr)
                }
            }
            13 ->
            {
                val observer = receiver as PersistingScopeObserver
                val breadcrumb = argument as Breadcrumb

                try
                {
                    // Only IOException from the queue is caught; a failed cast or other error
                    // propagates.
                    val queue = observer.b.a() as io.sentry.cache.tape.g_2
                    queue.l(breadcrumb)
                }
                catch (thr: IOException)
                {
                    observer.a.logger.d(SentryLevel.ERROR, "Failed to add breadcrumb to file queue", thr)
                }
            }
            14 ->
            {
                val observer = receiver as PersistingScopeObserver
                val contexts = argument as Contexts
                observer.l("contexts.json", contexts)
            }
            15 ->
            {
                val observer = receiver as PersistingScopeObserver
                val event = argument as w_2
                observer.l("replay.json", event)
            }
            16 ->
            {
                val observer = receiver as PersistingScopeObserver
                val value = argument as String?

                if (value == null)
                {
                    observer.i("transaction.json")
                }
                else
                {
                    observer.l("transaction.json", value)
                }
            }

            17 ->
            {
                val owner = receiver as R1_2
                val promise = argument as Promise

                // getInstance needs a Looper thread; on failure the promise is rejected, so the
                // JavaScript caller is not left waiting. On success the callback is posted for the
                // next frame.
                try
                {
                    val choreographer = Choreographer.getInstance()
                    val callback = io.sentry.react.o(0, owner, promise)
                    choreographer.postFrameCallback(callback)
                }
                catch (exc: Exception)
                {
                    promise.reject("Failed to receive the instance of Choreographer", exc)
                }
            }
            18 ->
            {
                val holder = receiver as ProviderHolder
                val newProvider = argument as Supplier

                // The check throws IllegalStateException once the delegate is no longer EMPTY,
                // which limits provide() to one call.
                check(holder.delegate === ProviderHolder.EMPTY) { "provide() can be called only once." }
                // The handler is taken and cleared and the delegate set under the holder's lock.
                // accept is then called on the old handler after the lock is released.
                val oldProvider = synchronized(holder) {
                    var result = holder.handler; holder.handler = null
                    holder.delegate = newProvider; result
                }

                oldProvider!!.accept(newProvider)
            }
            23 ->
            {
                val list = if (receiver != null) receiver as ItemList else null
                val target = argument as DispatchTarget
                val arr = HashSet<Any?>()

                list?.let { arr.addAll(it.entries) }
            }
            24 ->
            {
                Dispatcher.dispatchMetrics(receiver as Metrics, argument as LongSparseArray<*>)
            }
            25 ->
            {
                val queue = receiver as tasks.SerialTaskQueue
                val runnable = argument as Runnable

                // The finally block releases the queue whether or not the runnable throws; the
                // exception still propagates after the release.
                try
                {
                    runnable.run()
                }
                finally
                {
                    queue.release()
                }
            }
            26 ->
            {
                val holder = receiver as PreviewHolder
                val surface = argument as PreviewSurface
                // The preview view is cast to PreviewView, and the surface is handed to its E0.
                val surfaceProvider = (holder.previewView as PreviewView).E0
                surfaceProvider.i(surface)
            }
            27 ->
            {
                val camera = receiver as CameraHolder
                val surface = argument as PreviewSurface

                // The identity check clears the stored surface and request only if the finished
                // surface is the one still held, so a newer surface is kept.
                if (camera.surface != null && camera.surface === surface)
                {
                    camera.surface = null
                    camera.surfaceRequest = null
                }

                // Any pending future is cancelled and cleared whether or not the surface matched.
                camera.pendingFuture?.let {
                    it.cancel()
                    camera.pendingFuture = null
                }
            }
            28 ->
            {
                val helper = receiver as threading.ThreadHelper
                val task = argument as Runnable

                // If the priority cannot be lowered, the error is ignored and the task still runs
                // at the current priority.
                try
                {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                }
                catch (e: Throwable)
                {
                    // Failure to lower the priority is ignored
                }

                task.run()
            }
            else ->
            {
                // Every caseId not listed above, including unknown values, ends up here. The
                // AudioManager stored on AudioHolder may be null, and onReady is called after it
                // is set.
                val context = receiver as Context
                val getter = argument as audio.AudioCallback

                AudioHolder.manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                getter.onReady()
            }
        }
    }
}
