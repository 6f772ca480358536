/*
 * Runs one of a fixed set of small jobs picked by taskId against the single target object it was
 * built with. Each branch casts the target to the type it expects and works only on that object's
 * state. The branches include flushing a file-backed event queue to the network in batches,
 * building the app's root view and setting it as the activity's content, shutting down executors
 * and threads, cancelling coroutine scopes, and settling or updating UI helpers. A taskId paired
 * with the wrong kind of target fails with a ClassCastException before any work is done.
 */
package app.tasks

import app.background.DispatchAdapter
import app.task.AudioTrackPool
import app.task.PoolState
import chat.session.ApiException
import chat.session.CachedEventSender
import chat.session.QueueFile
import chat.session.QueueFileBuilder
import chat.session.QueueFileIterator
import encoding.Encodings
import events.EventRegistration
import events.PendingResult
import app.delegates.DelegateWrapper
import playback.PlaybackTask
import launcher.HostActivityDelegate
import edge.EdgeToEdgeHelper
import flags.ArchitectureFlags
import host.AppRootView
import host.LegacySurfaceDelegate
import host.SurfaceDelegate
import surfaces.AppSurface
import timers.FrameCallbackPoster
import timers.TimerController
import choreography.FrameCallbackType
import choreography.FrameChoreographer
import state.ToggleState
import worker.BackgroundThread
import codec.AsyncCallbackState
import coroutines.CoroutineHelpers
import scopes.ScopeHolder
import scopes.ScopeOwner
import overlay.OverlayHandle
import semantics.PendingDispatch
import semantics.SemanticsTracker
import lifecycle.DeferredAction
import jobs.BlockingJobOwner
import blocks.SuspendBlock
import sheets.SettleTracker
import cleanup.CleanupTask
import android.app.Activity
import android.content.res.TypedArray
import android.os.Build
import android.os.HandlerThread
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.Window
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import be.alvirel.mobileappclient.MainActivity
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.google.android.material.sidesheet.SideSheetBehavior
import com.posthog.PostHogEvent
import com.posthog.internal.`PostHogSendCachedEventsIntegration$flushLegacyEvents$lambda$4$lambda$3$$inlined$deserialize$1`
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.NoSuchElementException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import views.SurfaceRootView
import views.WeakViewHolder
import zendesk.messaging.android.internal.conversationslistscreen.list.ConversationsListView

// Runs one small task on its target; taskId selects which one.
class TaskRunnable(val taskId: Int, val target: Any) : Runnable {
    /**
     * The unchecked cast warning is suppressed because branches 14 and 21 cast the target to
     * generic types that cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any id not matched below, including negative ones, falls to the else branch and treats
        // the target as a CleanupTask.
        when (taskId) {
            0 -> {
                val t = target as AnalyticsEventCollector
                // The event is sent with code 1028 at the collector's current time, and the
                // listeners are released only after that send returns.
                t.sendEvent(t.currentEventTime(), 1028, DispatchAdapter(10))
                t.listeners.release()
            }

            1 -> {
                val t = target as AudioTrackPool
                // The threshold is 300000 ms, which is five minutes. Once it is reached, a reset
                // is flagged on the owner's state and the counter goes back to zero, so the next
                // five minutes are counted from scratch.
                if (t.idleTimeMs >= 300000L) {
                    (t.owner.state as PoolState).resetRequested = true
                    t.idleTimeMs = 0L
                }
            }

            2 -> {
                val t = target as CachedEventSender
                val config = t.config
                val networkStatus = config.networkStatus
                // A null network status counts as connected, so the flush still runs when no
                // status source is configured.
                if (networkStatus == null || networkStatus.isConnected()) {
                    val directoryPath = config.legacyStoragePrefix
                    // A null storage prefix means there is no legacy location, and the task ends
                    // without logging anything.
                    if (directoryPath != null) {
                        val directory = File(directoryPath)
                        // The name is the storage key plus ".tmp", so a key "abc" gives the file
                        // "abc.tmp" inside the prefix directory.
                        val fileName = "${config.storageKey}.tmp"
                        val tempFile = File(directory, fileName)
                        // only flush when the legacy queue file is there
                        if (io.sentry.config.a_2.o(tempFile, config)) {
                            var queueFile: QueueFile? = null
                            try {
                                val builder = QueueFileBuilder()
                                builder.forceLegacy = false
                                builder.file = tempFile
                                builder.forceLegacy = true
                                queueFile = builder.build()
                                // Each pass of this loop builds and sends one batch, and the loop
                                // ends only when the queue is empty. It depends on the finally
                                // block below removing the entries that were sent. A send error is
                                // rethrown and leaves through the outer catch, which ends the
                                // whole flush.
                                while (queueFile.size != 0) {
                                    val events = ArrayList<PostHogEvent>()
                                    // A fresh iterator is made for each batch, so it starts at the
                                    // head of the queue as it stands after the previous removals.
                                    val iterator = QueueFileIterator(queueFile)
                                    // Only events that parsed successfully are counted here. The
                                    // count later decides how many entries are removed from the
                                    // head of the queue.
                                    var eventsCount = 0
                                    while (iterator.hasNext()) {
                                        val bytes = iterator.next() as ByteArray
                                        try {
                                            ByteArrayInputStream(bytes).use { stream ->
                                                val serializer = config.serializer()
                                                val reader = BufferedReader(InputStreamReader(stream, Encodings.CHARSET), 8192)
                                                val event = serializer.json.fromJson(
                                                    reader,
                                                    `PostHogSendCachedEventsIntegration$flushLegacyEvents$lambda$4$lambda$3$$inlined$deserialize$1`().type
                                                ) as PostHogEvent?
                                                if (event != null) {
                                                    events.add(event)
                                                    eventsCount++
                                                } else {
                                                    // A record that deserializes to null is passed to
                                                    // removeItem without an error, while a record that
                                                    // throws is passed with its exception.
                                                    t.removeItem(iterator, null)
                                                }
                                            }
                                        } catch (e: Throwable) {
                                            t.removeItem(iterator, e)
                                        }
                                        // Batches are capped at maxBatchSize. For example, with a
                                        // maximum of 50 and 120 readable entries, the batches hold
                                        // 50, 50 and 20 events.
                                        if (events.size >= config.maxBatchSize) {
                                            break
                                        }
                                    }
                                    if (events.isNotEmpty()) {
                                        var deleteFiles = true
                                        try {
                                            t.api.batch(events)
                                        } catch (e: ApiException) {
                                            // Any status of 400 or above deletes the batch, so a
                                            // 503 deletes it and a 302 keeps it. The rethrow still
                                            // ends the flush.
                                            deleteFiles = e.statusCode >= 400
                                            throw e
                                        } catch (e: IOException) {
                                            // keep the events when the failure is only a network problem
                                            val message = e.message
                                            // Timeouts, unknown hosts, interrupted I/O and a
                                            // message that is exactly "Canceled" count as network
                                            // errors and keep the events. Any other IOException
                                            // deletes them.
                                            val networkError = e is SocketTimeoutException ||
                                                e is UnknownHostException ||
                                                (message != null && message.contentEquals("Canceled")) ||
                                                e is InterruptedIOException
                                            deleteFiles = !networkError
                                            throw e
                                        } finally {
                                            if (deleteFiles) {
                                                // Exactly eventsCount entries are removed from the
                                                // head of the queue. When the count is zero the
                                                // range 1..0 is empty and nothing is removed.
                                                for (i in 1..eventsCount) {
                                                    try {
                                                        queueFile.remove()
                                                    } catch (e: NoSuchElementException) {
                                                        // NoSuchElementException means the queue held fewer
                                                        // entries than were counted, so the loop stops after
                                                        // this call.
                                                        io.sentry.config.a_2.j(tempFile, config)
                                                        break
                                                    } catch (e: Throwable) {
                                                        // Any other removal error is logged, and the loop
                                                        // goes on to the next entry.
                                                        config.logger.log("Error deleting file: $e.")
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                // Every failure, including the rethrown send errors, ends up
                                // logged here and is never propagated to the caller.
                                config.logger.log("Flushing legacy events failed: $e.")
                            } finally {
                                try {
                                    // The queue file is still null if build threw, which is why
                                    // the call is conditional.
                                    queueFile?.close()
                                } catch (e: Throwable) {
                                    // failures while closing are ignored
                                }
                            }
                        }
                    }
                } else {
                    // This is reached only when a network status exists and reports that it is not
                    // connected.
                    config.logger.log("Network isn't connected.")
                }
            }

            3 -> ConversationsListView.b(target as ConversationsListView)
            4 -> {
                val t = target as EventRegistration
                // The released flag makes the delivery happen at most once. A null listener still
                // leads to the registration being removed and marked as released.
                if (!t.released) {
                    t.listener?.deliver(t.payload)
                    t.registry.entries.remove(t)
                    t.released = true
                }
            }

            5 -> (target as PendingResult).complete(null)
            6 -> (target as DelegateWrapper).refresh()
            7 -> (target as DefaultTimeBar).d(false)
            8 -> (target as PlaybackTask).update()
            9 -> (target as PlayerView).invalidate()
            10 -> {
                val t = target as HostActivityDelegate
                val activity = t.activity as MainActivity
                val hostActivity: Activity = t.activity as MainActivity
                // A missing window skips the edge-to-edge setup, but the app is still loaded
                // below.
                if (activity.window != null) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // Edge-to-edge is only considered when both the device and the app target API
                    // 35 or higher. On 36 and above it is forced on, while on 35 the theme can opt
                    // out. For example, a device on 35 whose theme sets the opt-out flag leaves it
                    // disabled. Below 35 the static flag keeps whatever value it already had.
                    if (sdkInt >= 35 && activity.applicationInfo.targetSdkVersion >= 35) {
                        if (sdkInt >= 36) {
                            EdgeToEdgeHelper.enabled = true
                        } else {
                            val attrs = intArrayOf(android.R.attr.windowOptOutEdgeToEdgeEnforcement)
                            val array: TypedArray = activity.theme.obtainStyledAttributes(attrs)
                            val optedOut = try {
                                array.getBoolean(0, false)
                            } finally {
                                // Recycling happens in finally, so the TypedArray is released even
                                // if reading the attribute throws.
                                array.recycle()
                            }
                            EdgeToEdgeHelper.enabled = !optedOut
                        }
                    }
                    if (EdgeToEdgeHelper.enabled) {
                        val window: Window = activity.window
                        EdgeToEdgeHelper.apply(window)
                    }
                }
                // The architecture flag decides which delegate is created. The same flag is
                // checked again in each step below, so all three steps follow the same path.
                if (ArchitectureFlags.useReactHost()) {
                    val reactHost = (hostActivity.application as ReactApplication).reactHost
                    t.viewDelegate = SurfaceDelegate(activity, reactHost)
                } else {
                    (hostActivity.application as ReactApplication).reactNativeHost
                    t.viewDelegate = LegacySurfaceDelegate(t, activity, t.featureEnabled)
                }
                val delegate = t.viewDelegate as SurfaceDelegate
                if (ArchitectureFlags.useReactHost()) {
                    val reactHost = delegate.reactHost as ReactHost?
                    if ((delegate.surface as AppSurface?) == null && reactHost != null) {
                        delegate.surface = reactHost.createSurface(delegate.activity as MainActivity, "mobileappclient", null)
                    }
                    val surface = delegate.surface as AppSurface?
                    if (surface != null) {
                        (surface as WeakViewHolder).start()
                    }
                } else {
                    // The legacy path refuses a second load: it throws if a root view is already
                    // present.
                    if ((delegate.rootView as AppRootView?) != null) {
                        throw IllegalStateException("Cannot loadApp while app is already running.")
                    }
                    delegate.rootView = delegate.createRootView()
                }
                val currentDelegate = t.viewDelegate as SurfaceDelegate
                var rootView: AppRootView? = null
                // The content view comes either from the surface's weak view reference or from the
                // legacy delegate's root view. It stays null when no surface exists.
                if (ArchitectureFlags.useReactHost()) {
                    val surface = currentDelegate.surface as AppSurface?
                    if (surface != null) {
                        rootView = (surface as WeakViewHolder).viewRef.get() as SurfaceRootView
                    }
                } else {
                    rootView = currentDelegate.rootView as AppRootView?
                }
                activity.setContentView(rootView)
            }

            11 -> {
                val t = target as TimerController
                // The assertion throws if this runs off the UI thread, and in that case the
                // callback is not cancelled.
                UiThreadUtil.assertOnUiThread()
                t.idleCallback.cancelled = true
            }

            12 -> {
                val t = target as FrameCallbackPoster
                // The posted flag ensures that only one frame callback is queued until the flag is
                // cleared somewhere else.
                if (!t.posted) {
                    t.posted = true
                    val choreographer = FrameChoreographer.instance
                    if (choreographer == null) {
                        throw IllegalStateException("ReactChoreographer needs to be initialized.")
                    }
                    choreographer.postFrameCallback(FrameCallbackType.TIMERS_EVENTS, t.manager.frameCallback)
                }
            }

            13 -> {
                val t = target as ToggleState
                val active = t.active
                // The expression reduces to active && !blocked. An active and blocked state
                // becomes inactive, and an inactive state stays inactive.
                t.active = if ((!active || !t.blocked) && active) true else false
            }

            // The target is a function that is invoked with null, and its result is discarded.
            14 -> (target as (Any?) -> Any?).invoke(null)
            15 -> (target as BackgroundThread).start()
            16 -> MessageQueueThreadImpl.Companion.a(target as SimpleSettableFuture<*>)
            17 -> {
                val t = target as AsyncCallbackState
                // Every access to pendingCount happens under the lock. The nested synchronized
                // block takes the same lock again, which is allowed because JVM monitors are
                // reentrant.
                synchronized(t.lock) {
                    if (!t.stopped) {
                        // Dropping from 1 to 0 completes the pending work. Dropping from 0 to -1
                        // records an IllegalStateException instead. Once stopped is set, the
                        // decrement is skipped entirely.
                        val remaining = --t.pendingCount
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val e = IllegalStateException()
                                synchronized(t.lock) {
                                    t.error = e
                                }
                            } else {
                                t.completePending()
                            }
                        }
                    }
                }
            }

            // The scope is cancelled with a null cause.
            18 -> CoroutineHelpers.cancel((target as ScopeOwner).scope, null)
            19 -> CoroutineHelpers.cancel((target as ScopeHolder).scope, null)
            20 -> {
                val view: View = (target as OverlayHandle).view
                val parent: ViewParent? = view.parent
                // The view is removed only when its parent is a ViewGroup. A detached view is left
                // as it is.
                if (parent is ViewGroup) {
                    parent.removeView(view)
                }
            }

            21 -> {
                val services = target as ArrayList<ExecutorService>
                // Every executor is told to stop before any wait begins, so the shutdowns overlap.
                // The worst case is about one second of waiting per executor.
                for (service in services) {
                    service.shutdownNow()
                }
                for (service in services) {
                    service.awaitTermination(1L, TimeUnit.SECONDS)
                }
            }

            22 -> {
                val thread = target as HandlerThread
                // The thread is asked to quit and is waited on for at most 1000 ms. After that the
                // task returns whether or not the thread has ended.
                thread.quit()
                thread.join(1000L)
            }

            23 -> {
                val service = target as ExecutorService
                service.shutdownNow()
                // Pending work is interrupted, then the task waits up to one second for
                // termination. The boolean result is ignored.
                service.awaitTermination(1L, TimeUnit.SECONDS)
            }

            24 -> (target as PendingDispatch).dispatch()
            25 -> {
                val t = target as SemanticsTracker
                // Each trace section is closed in finally, so the begin and end calls stay
                // balanced even when a step throws. The pending flag is cleared only if both steps
                // complete; after a throw it stays true.
                Trace.beginSection("measureAndLayout")
                try {
                    t.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    t.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                t.semanticsCheckPending = false
            }

            26 -> (target as DeferredAction).perform()
            27 -> {
                val t = target as BlockingJobOwner
                // This blocks the calling thread until the suspend block finishes.
                CoroutineHelpers.runBlockingTask(SuspendBlock(t, null, 23))
            }

            28 -> {
                val t = target as SettleTracker
                // The pending flag is cleared first. If the drag helper is still settling, the
                // settle continues toward targetState. Otherwise targetState goes to x only when h
                // equals 2.
                t.pending = false
                val behavior = t.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                if (dragHelper != null && dragHelper.isSettling()) {
                    t.continueSettling(t.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(t.targetState)
                }
            }

            else -> (target as CleanupTask).execute()
        }
    }
}
