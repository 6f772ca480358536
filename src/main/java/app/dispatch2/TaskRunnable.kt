/*
 * Single Runnable type that carries many unrelated deferred actions: kind selects a branch in run,
 * target is cast to that branch's receiver and arg to its argument. A kind paired with the wrong
 * target or arg types fails with a ClassCastException when run. Branches cover camera pipe and
 * session shutdown, observer registration, surface and texture replacement, tracing overlay
 * updates, reflective install-referrer connection and database deletes. Kinds 18 and 19 delegate
 * to private helpers; every kind above 28 runs the else branch.
 */
package app.dispatch2

import analytics.EventCall
import app.miraren.core.ForegroundService
import app.miraren.core.database.c_2
import app.miraren.core.database.e_2
import app.miraren.core.database.i_2
import app.miraren.core.h_2
import auth.AuthError
import authflow.ClientHolder
import blocks.MeasureBlock
import callbacks.Callback
import camera.CameraAdapter
import camera.CameraLifecycle
import camera.CameraObserver
import camera.ManagedSurface
import camera.ObserverRegistry
import camera.SnapshotObserver
import camera.StateObservable
import camera.StateSnapshot
import camera.StoreHolder
import com.auth0.android.provider.AuthenticationActivity
import com.facebook.react.devsupport.inspector.TracingState
import common.Platform
import db.Transactions
import device.DeviceHandle
import events.TargetEvent
import graph.GraphSession
import incoming.IncomingEvent
import invokers.ListenerCall
import jobs.Cancellable
import jobs.SubscriptionJob
import listeners.StateListener
import live.LiveHolder
import logging.Logger
import media.FrameSize
import output.VideoOutput
import pipe.IdCache
import pipe.PresenceSource
import player.PlayerCallbacks
import processing.EventProcessor
import providers.ProviderRef
import referrer.InstallReferrerHost
import referrer.ReferrerListener
import render.RenderState
import resources.Closeable
import results.Lookup
import session.CameraHandle
import session.CameraKey
import session.CameraSession
import session.RequestEvent
import session.RequestProcessor
import session.SerialExecutor
import session.SessionListener
import storage.Database
import sync.Releasable
import threads.ThreadCheck
import tracing.TracingHost
import transitions.ViewStates
import util.LazyValue
import video.SurfaceHost
import web.CallbackRef
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Surface
import android.view.ViewGroup
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one of several deferred actions, chosen by [kind], on [target] with [arg].
 */
class TaskRunnable(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Runnable {

    /**
     * Removes one lifecycle from the registry under its lock; when the last one leaves, the
     * pending completer is completed with null and both completer and future are cleared, so a
     * later registration starts fresh. The non-null assertion means the completer must exist
     * whenever the set becomes empty.
     */
    private fun removeFromRegistry() {
        val registry = target as ObserverRegistry
        val lifecycle = arg as CameraLifecycle
        synchronized(registry.lock) {
            registry.observers.remove(lifecycle)
            if (registry.observers.isEmpty()) {
                registry.completer!!.complete(null)
                registry.completer = null
                registry.future = null
            }
        }
    }

    /**
     * Blocks until the surface's termination future finishes. On success the active count is
     * decremented and logged with the total; on any exception the captured stack trace is logged,
     * closed and use count are read under the surface lock, and an IllegalArgumentException
     * carrying the original cause is thrown.
     */
    private fun awaitTermination() {
        val surface = target as ManagedSurface
        val stackTrace = arg as String
        try {
            surface.terminationFuture.get()
            surface.logCounts(
                ManagedSurface.activeCount.decrementAndGet(),
                ManagedSurface.totalCount.get(),
                "Surface terminated",
            )
            return
        } catch (e: Exception) {
            Logger.error("DeferrableSurface", "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace")
            synchronized(surface.lock) {
                val closed = surface.closed
                val useCount = surface.useCount
                val message = String.format(
                    "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                    surface,
                    closed,
                    useCount,
                )
                throw IllegalArgumentException(message, e)
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> (target as EventTarget).accept(arg as TargetEvent)
            1 -> { val o = target as StateListener; val observable = arg as StateObservable; observable.observe(o) }
            2 -> {
                val session = target as CameraSession
                val callback = arg as Callback
                val controller = session.pipe
                // getAndSet makes pipe teardown run only once; a second run of this task skips
                // straight to stopping the thread and completing the callback.
                if (!(controller.closed as AtomicBoolean).getAndSet(true)) {
                    val cache = controller.idCache as IdCache
                    // The cache is marked inactive before its lock is taken, then emptied under
                    // the lock.
                    cache.active = false
                    synchronized(cache.lock) {
                        cache.current = null
                        cache.count = 0
                        cache.entries.clear()
                    }
                    val presence = controller.presenceSource as PresenceSource
                    Log.i("PipePresenceSrc", "Stopping camera ID flow collection.")
                    // compareAndSet ensures only the caller that flips collecting from true to
                    // false cancels and clears the job.
                    if ((presence.collecting as AtomicBoolean).compareAndSet(true, false)) {
                        val job: Cancellable? = presence.job as SubscriptionJob?
                        job?.cancel(null)
                        presence.job = null
                    }
                    // The graph is closed only if it was already created, so teardown never builds
                    // it just to close it.
                    if ((controller.graph as LazyValue).isInitialized()) {
                        val graphSession = (controller.graph as LazyValue).value as GraphSession
                        synchronized(graphSession.lock) {
                            // A second close of the same graph session throws, so the device
                            // handle is closed at most once.
                            if (graphSession.closed) {
                                throw IllegalStateException("Check failed.")
                            }
                            (graphSession.context.device.get() as DeviceHandle).close()
                            graphSession.closed = true
                        }
                    }
                }
                // Only a SerialExecutor is shut down, under its lock and only if not already shut
                // down; the handler thread is quit afterwards, and the callback completes with
                // null whether or not a thread existed.
                val thread = session.handlerThread
                if (thread != null) {
                    val executor = session.executor
                    if (executor is SerialExecutor) {
                        synchronized(executor.lock) {
                            if (!executor.delegate.isShutdown) {
                                executor.delegate.shutdown()
                            }
                        }
                    }
                    thread.quit()
                }
                callback.complete(null)
            }
            // target is closed before arg, and a null arg is skipped.
            3 -> { val o = target as Closeable; val other = arg as Closeable?; o.close(); other?.close() }
            4 -> { val o = target as SessionListener; val observable = arg as StateObservable; observable.observe(o) }
            5 -> (target as RequestProcessor).submit(arg as RequestEvent)
            // The releasable is released in finally, so it is released even when the runnable
            // throws.
            6 -> { val o = target as Runnable; val t = arg as Releasable; try { o.run() } finally { t.release() } }
            7 -> {
                val host = target as TracingHost
                val state = arg as TracingState
                val overlay = host.overlay
                if (overlay != null) {
                    val context = overlay.context
                    val dialog = overlay.dialog
                    // CDP mode hides the dialog; otherwise the indicator colour (-65536 and
                    // -7829368 are the ARGB ints of Color.RED and Color.GRAY), status text and
                    // tooltip are set for background or stopped mode and the dialog is shown.
                    if (state == TracingState.ENABLED_IN_CDP_MODE) {
                        dialog.hide()
                    } else {
                        if (state == TracingState.ENABLED_IN_BACKGROUND_MODE) {
                            (overlay.statusIndicator.background as GradientDrawable).setColor(-65536)
                            overlay.statusLabel.text = "Profiling Active"
                            overlay.tooltipLabel.text =
                                if (context.packageManager.hasSystemFeature("android.hardware.touchscreen")) "Tap to open"
                                else "Press \u2630 to open"
                        } else {
                            (overlay.statusIndicator.background as GradientDrawable).setColor(-7829368)
                            overlay.statusLabel.text = "Profiling Stopped"
                            overlay.tooltipLabel.text =
                                if (context.packageManager.hasSystemFeature("android.hardware.touchscreen")) "Tap to restart"
                                else "Press \u2630 to restart"
                        }
                        dialog.show()
                    }
                }
                // host.overlay is read again for each step; when an overlay exists the action is
                // attached and the dialog's show or hide is applied a second time from the same
                // state.
                val current = host.overlay
                if (current != null) {
                    current.setAction(host.action)
                }
                if (state == TracingState.ENABLED_IN_CDP_MODE) {
                    val shown = host.overlay
                    if (shown != null) shown.dialog.hide()
                } else {
                    val shown = host.overlay
                    if (shown != null) shown.dialog.show()
                }
            }
            // The provider's result or any Exception it throws is delivered to the Lookup, so
            // nothing propagates out of run.
            8 -> { val o = target as ProviderRef; val c = arg as Lookup; try { c.setResult(o.provide()) } catch (e: Exception) { c.setException(e) } }
            9 -> { val o = target as ClientHolder; val error = arg as AuthError; (o.activity as AuthenticationActivity).a(error) }
            10 -> { val o = target as CallbackRef; val message = arg as String; val host = o.host; host.handleMessage(message, host.url) }
            11 -> { val o = target as i_2; val size = arg as FrameSize; (o.X as RenderState).sizeListener.onSize(size) }
            12 -> {
                val o = target as VideoOutput
                val size = arg as FrameSize
                val callbacks = o.callbacks
                val sdkInt = Platform.sdkInt
                val player = callbacks.player
                // The new frame size is stored on the player before listeners are sent event 25,
                // so they can read the updated value.
                player.frameSize = size
                player.listeners.send(25, ListenerCall(10, size))
            }
            13 -> {
                val o = target as VideoOutput
                val name = arg as String
                val callbacks = o.callbacks
                val sdkInt = Platform.sdkInt
                val collector = callbacks.player.analytics
                val stamp = collector.currentEventTime()
                // The same timestamp is used both as the send time and inside the event, with
                // event id 1019.
                collector.sendEvent(stamp, 1019, EventCall(stamp, name, 1))
            }
            14 -> {
                val o = target as SurfaceHost
                val texture = arg as SurfaceTexture
                // The old texture and surface are kept until the new surface is installed and
                // every listener's player is switched, then released last.
                val oldTexture = o.texture
                val oldSurface = o.surface
                val surface = Surface(texture)
                o.texture = texture
                o.surface = surface
                for (listener in o.listeners as CopyOnWriteArrayList<PlayerCallbacks>) {
                    listener.player.setSurface(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }
            15 -> {
                val o = target as StoreHolder
                val keys = arg as Set<CameraKey>
                val store = o.store
                // Must be on the main thread; the check runs before the store lock is taken.
                ThreadCheck.ensureMainThread()
                synchronized(store.lock) {
                    for (key in keys) {
                        // Stored keys are matched by id rather than equality, and matches are
                        // collected first and removed afterwards, so the key set is not modified
                        // while it is being iterated.
                        val known = (store.cameras as HashMap<Any?, Any?>).keys
                        val matching = ArrayList<Any?>()
                        for (candidate in known) {
                            if ((candidate as CameraKey).id == key.id) {
                                matching.add(candidate)
                            }
                        }
                        for (match in matching) {
                            (store.cameras as HashMap<Any?, Any?>).remove(match)
                        }
                    }
                }
            }
            // Detaches arg from the camera's state data.
            16 -> (target as CameraLifecycle).info().stateData().removeObserver(arg as androidx.lifecycle.H_2)
            // Registers arg on the adapter's state observable.
            17 -> { val o: CameraHandle = target as CameraAdapter; o.stateObservable().addObserver(arg as CameraObserver) }
            18 -> removeFromRegistry()
            19 -> awaitTermination()
            20 -> {
                // The entry's key is the observer; it receives the snapshot's value.
                val o = target as Map.Entry<*, *>
                val d = arg as StateSnapshot
                val key = o.key as SnapshotObserver
                key.onUpdate(d.value)
            }
            21 -> {
                val o = target as LiveHolder
                val observer = arg as SnapshotObserver
                // The observer is notified only when the source currently holds a non-null
                // snapshot.
                val d = (o.source as androidx.lifecycle.G_2).d() as StateSnapshot?
                if (d != null) {
                    observer.onUpdate(d.value)
                }
            }
            22 -> {
                val o = target as io.sentry.android.replay.k_2
                val latch = arg as CountDownLatch
                try {
                    o.run()
                } finally {
                    // The latch is counted down in finally, so a waiting thread is released even
                    // if run throws.
                    latch.countDown()
                }
            }
            23 -> (target as EventProcessor).process(arg as IncomingEvent)
            24 -> {
                // The install referrer client is built and connected by reflection.
                val m = target as InstallReferrerHost
                val context = arg as Context
                try {
                    // newBuilder is static and is invoked with a null receiver; any failure is
                    // caught below and printed, and m.client may already be set if a later step
                    // throws.
                    val libClient = InstallReferrerHost.clientClass
                    val builder = libClient.getMethod(
                        "newBuilder",
                        Context::class.java,
                    ).invoke(null, context)
                    m.client = builder.javaClass.getMethod("build").invoke(builder)

                    val listenerClass = InstallReferrerHost.listenerClass
                    // The proxy implements the listener interface and forwards its calls to
                    // ReferrerListener(0, m).
                    val proxy = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf(listenerClass),
                        ReferrerListener(0, m),
                    )
                    m.listener = proxy

                    libClient.getMethod("startConnection", listenerClass)
                        .invoke(m.client, m.listener)
                } catch (e: Exception) {
                    System.err.println("RNInstallReferrerClient exception. getInstallReferrer will be unavailable: ${e.message}")
                    e.printStackTrace(System.err)
                }
            }
            25 -> {
                val o = target as androidx.fragment.app.p_2
                val v = arg as ViewGroup
                // Each operation's state is applied to its view within container v; operations
                // without a view are skipped.
                for (r in o.c as ArrayList<androidx.fragment.app.q_2>) {
                    val operation = r.y as androidx.fragment.app.o0_2
                    val view = operation.c.X0
                    if (view != null) {
                        ViewStates.applyState(operation.a, view, v)
                    }
                }
            }
            // ForegroundService.r() runs in finally, so it is called even when the service call
            // throws.
            26 -> { val o = target as ForegroundService; val lock = ForegroundService.G0; try { o.z(arg) } finally { ForegroundService.r() } }
            27 -> { val o = target as ForegroundService; val h = arg as h_2; val lock = ForegroundService.G0; try { o.x(h) } finally { ForegroundService.r() } }
            28 -> {
                val o = target as i_2
                val h = arg as List<*>?
                val h2 = o.y as e_2
                // One placeholder per id: 3 ids give "DELETE FROM work_data WHERE id in (?,?,?)",
                // a null list gives "(?)" and an empty list gives "()".
                val builder = StringBuilder("DELETE FROM work_data WHERE id in (")
                val size: Int = h?.size ?: 1
                for (i in 0 until size) {
                    builder.append("?")
                    if (i < size - 1) builder.append(",")
                }
                builder.append(")")
                val query = builder.toString()
                // The query and the id list go to Transactions.run inside a MeasureBlock with tag
                // 25, using the same flags as the else branch.
                Transactions.run(h2.y as Database, false, true, MeasureBlock(25, query, h))
            }
            else -> { val o = target as i_2; val query = arg as String; val h2 = o.y as e_2; Transactions.run(h2.y as Database, false, true, c_2(query, 1)) }
        }
    }
}
