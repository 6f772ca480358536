/*
 * Runs one of nineteen small jobs, chosen by the integer kind, on four untyped arguments that each
 * branch casts to the types it expects. Most branches pass their arguments straight to a static
 * method or callback. A few do more themselves: they release audio and camera surfaces, hand a
 * result to another thread through a latch, scan a semantics tree for regions to mask, or stream a
 * child process's output into console replay events. Each instance is built with its arguments and
 * kind already fixed, so all work happens in one run() call on whatever thread executes the
 * runnable.
 */
package app.task

import analytics.AnalyticsClient
import androidx.fragment.app.W
import app.bridge3.TypedHolder
import app.delegates.DelegateWrapper
import app.dispatch3.SurfaceRequestHandle
import app.render.LogcatCollector
import app.render.LogcatParser
import app.support.AppUtils
import app.support.util.CloseUtils
import app.tasks.TaskCallback
import app.tasks.WorkScheduler
import callbacks.IndexedCallback
import camera.TextureViewPreview
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.devsupport.T_2
import com.facebook.react.modules.camera.ImageStoreManager
import com.posthog.internal.replay.RRPluginEvent
import com.posthog.internal.replay.capture
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.websocket.WebSocketConnection
import com.reactcommunity.rndatetimepicker.DatePickerModule
import com.reactcommunity.rndatetimepicker.MaterialDatePickerModule
import com.reactcommunity.rndatetimepicker.MaterialTimePickerModule
import com.reactcommunity.rndatetimepicker.TimePickerModule
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager
import errors.ErrorCategory
import futures.ReleaseFuture
import io.sentry.android.core.ScreenshotEventProcessor
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.GregorianCalendar
import lists.ListUtils
import owner.LifecycleHost
import platform.TestableRoot
import redbox.ConversationDependencies
import replay.MaskTag
import replay.ReplayViewScanner
import semantics.SemanticsKeys
import semantics.SemanticsNodes
import semantics.SemanticsTreeNode
import shared.DispatchLambda
import shared.WorkId
import text.StringUtils2
import text.Utf8Charsets
import viewtree.ViewTreeSearch
import workconfig.WorkConfiguration
import wrappers.UriListWrapper

/**
 * Runs one of several small deferred tasks, selected by [kind], on the four given arguments.
 */
class TaskRunnable(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val kind: Int
) : Runnable {
    /**
     * Fixes kind 6 and stores the picker, holder, observable and owner in the first four slots, in
     * the order branch 6 reads them back; the view search argument is not stored in any slot.
     */
    constructor(
        s: com.google.android.material.datepicker.s_2,
        h: TypedHolder,
        l: ViewTreeSearch,
        f: androidx.lifecycle.F_2,
        j: LifecycleHost
    ) : this(s, h, f, j, 6)

    /**
     * Each branch casts its slots without checking, so a mismatch between kind and the stored
     * argument types fails with ClassCastException when the runnable runs, not when it is built.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val track = arg0 as android.media.AudioTrack
                val d = arg1 as DelegateWrapper?
                val handler = arg2 as android.os.Handler
                val r = arg3 as ReleaseCallback?
                try {
                    // The finally block below runs even if flush or release throws, so the
                    // follow-up post and the reference-count decrement are never skipped.
                    track.flush()
                    track.release()
                } finally {
                    // Posting is skipped when no delegate was given or when the handler's looper
                    // thread has already ended.
                    if (d != null && handler.looper.thread.isAlive) {
                        handler.post(app.background.TaskRunnable(9, d, r))
                    }
                    // The shared release executor is shut down once the last user is gone.
                    synchronized(AudioTrackPool.lock) {
                        // The count is decremented under the shared lock, so only the caller that
                        // takes it to zero shuts down and clears the executor. A later user then
                        // sees null there.
                        if (--AudioTrackPool.refCount == 0) {
                            AudioTrackPool.executor.shutdown()
                            AudioTrackPool.executor = null
                        }
                    }
                }
            }
            1 -> {
                val holder = arg0 as app.background.CaptureCallbackHolder
                val session = arg1 as android.hardware.camera2.CameraCaptureSession
                val request = arg2 as android.hardware.camera2.CaptureRequest
                val result = arg3 as android.hardware.camera2.TotalCaptureResult
                // Kinds 1 and 2 only forward a completed or failed camera capture to the held
                // callback, on whatever thread runs this task.
                holder.callback.onCaptureCompleted(session, request, result)
            }
            2 -> {
                val holder = arg0 as app.background.CaptureCallbackHolder
                val session = arg1 as android.hardware.camera2.CameraCaptureSession
                val request = arg2 as android.hardware.camera2.CaptureRequest
                val failure = arg3 as android.hardware.camera2.CaptureFailure
                holder.callback.onCaptureFailed(session, request, failure)
            }
            3 -> {
                // The delegating kinds do not share one argument order. Kind 3 passes module, W,
                // map, promise, while kinds 4 and 5 pass map, promise, W, module, so each cast
                // order must match how that kind's runnable was built.
                DatePickerModule.a(arg0 as DatePickerModule?, arg1 as W?, arg2 as ReadableMap?, arg3 as Promise?)
            }
            4 -> {
                MaterialDatePickerModule.a(arg0 as ReadableMap?, arg1 as Promise?, arg2 as W?, arg3 as MaterialDatePickerModule?)
            }
            5 -> {
                MaterialTimePickerModule.a(arg0 as ReadableMap?, arg1 as Promise?, arg2 as W?, arg3 as MaterialTimePickerModule?)
            }
            6 -> {
                // Each of the dialog, window and decor view is checked for null in turn, and if
                // any is missing the branch does nothing.
                val picker = arg0 as com.google.android.material.datepicker.s_2
                val h = arg1 as TypedHolder
                val f = arg2 as androidx.lifecycle.F_2
                val j = arg3 as LifecycleHost?
                val dialog = picker.z1
                if (dialog != null) {
                    val window = dialog.getWindow()
                    if (window != null) {
                        val decorView = window.getDecorView()
                        if (decorView != null) {
                            // The held value must be a Calendar. Its YEAR field becomes a plain
                            // decimal string, which is the text the view search matches against.
                            val s = (h.value as java.util.Calendar).get(java.util.Calendar.YEAR).toString()
                            val yearView = ViewTreeSearch.findView(decorView, DispatchLambda(s, 23))
                            // The first outcome loops over the observable's entries and returns
                            // once they run out. The second clicks the view that was found.
                            if (yearView == null) {
                                // No matching view: detach every observer bound to this owner.
                                androidx.lifecycle.F_2.a("removeObservers")
                                val iterator = f.b.iterator()
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        return
                                    }
                                    val entry = iterator.next() as Map.Entry<*, *>
                                    // Only entries whose value matches the given owner are passed
                                    // to f.i. Other entries are left in place.
                                    if ((entry.value as androidx.lifecycle.E_2).d(j)) {
                                        f.i(entry.key as androidx.lifecycle.H_2)
                                    }
                                }
                            } else {
                                yearView.performClick()
                            }
                        }
                    }
                }
            }
            7 -> {
                TimePickerModule.a(arg0 as TimePickerModule?, arg1 as W?, arg2 as ReadableMap?, arg3 as Promise?)
            }
            8 -> {
                val storeManager = arg0 as ImageStoreManager?
                val imageUri = arg1 as String?
                val successCallback = arg2 as Callback?
                val errorCallback = arg3 as Callback?
                ImageStoreManager.a(storeManager, imageUri, successCallback, errorCallback)
            }
            9 -> {
                val devSupport = arg0 as com.facebook.react.devsupport.a_2
                val s = arg1 as String?
                val details = arg2 as kotlin.Array<T_2>?
                val onClickClose = arg3 as ErrorCategory?
                devSupport.k = s
                devSupport.l = details
                devSupport.m = onClickClose
                // The builder is created and stored only when that slot is empty, so later runs
                // reuse the same instance.
                if (devSupport.s == null) {
                    val abuilder = ConversationDependencies()
                    abuilder.owner = devSupport
                    abuilder.callback = IndexedCallback(3)
                    abuilder.createView("RedBox")
                    devSupport.s = abuilder
                }
                val s2 = devSupport.s
                if (s2 != null) {
                    val redBoxDialog = s2.dialog as com.facebook.react.devsupport.H_2?
                    if (redBoxDialog != null) {
                        // If the dialog is already on screen the branch returns early, so show()
                        // is not called a second time.
                        if (redBoxDialog.isShowing() == true) {
                            return
                        }
                    }
                }
                val s3 = devSupport.s
                s3?.show()
            }
            10 -> {
                val listener = arg0 as ConnectionEventListener?
                val previousState = arg1 as String?
                val currentState = arg2 as String?
                val throwable = arg3 as Exception?
                WebSocketConnection.b(listener, previousState, currentState, throwable)
            }
            11 -> {
                val map = arg0 as Map<*, *>?
                val view = arg1 as android.view.View?
                val states = arg2 as PseudoSelectorManager?
                val parentView = arg3 as android.view.View?
                PseudoSelectorManager.g(map, view, states, parentView)
            }
            12 -> {
                val processor = arg0 as ScreenshotEventProcessor
                val result = arg1 as java.util.concurrent.atomic.AtomicReference<Any?>
                val activity = arg2 as android.app.Activity?
                val countDownLatch = arg3 as java.util.concurrent.CountDownLatch
                // The latch is counted down in finally, so a waiting thread is released even when
                // the processor throws. In that case the reference keeps whatever it held before.
                try {
                    result.set(processor.a(activity))
                } finally {
                    countDownLatch.countDown()
                }
            }
            13 -> {
                val window = arg0 as android.view.Window
                val original = arg1 as android.view.Window.Callback?
                val callback = arg2 as java.lang.Runnable?
                val options = arg3 as io.sentry.android.core.J_2
                // peekDecorView does not force the decor to be created. When it is null, neither
                // the callback restore nor the draw listener happens.
                val decorView = window.peekDecorView()
                if (decorView != null) {
                    // The window's callback is put back to the given original first. Only then is
                    // the draw listener added to the decor view's tree observer.
                    window.setCallback(original)
                    val l = io.sentry.android.core.internal.util.h_2(decorView, callback)
                    val observer = decorView.getViewTreeObserver()
                    observer.addOnDrawListener(l)
                }
            }
            14 -> {
                val preview = arg0 as TextureViewPreview
                val surface = arg1 as android.view.Surface
                val releaseFuture = arg2 as ReleaseFuture?
                val request = arg3 as SurfaceRequestHandle?
                AppUtils.logDebug("TextureViewImpl", "Safe to release surface.")
                // The listener is notified once and then cleared, so a second release of the same
                // preview does not notify it again.
                preview.surfaceNotInUseListener?.onSurfaceNotInUse()
                preview.surfaceNotInUseListener = null
                surface.release()
                // The fields are compared by identity, so they are cleared only if they still hold
                // the future and request this release belonged to. A newer one set in the meantime
                // stays.
                if (preview.surfaceReleaseFuture === releaseFuture) {
                    preview.surfaceReleaseFuture = null
                }
                if (preview.surfaceRequest === request) {
                    preview.surfaceRequest = null
                }
            }
            15 -> {
                val workSpecs = arg0 as kotlin.collections.List<WorkScheduler>
                val processor = arg1 as WorkId
                val schedulers = arg2 as WorkConfiguration?
                val workDatabase = arg3 as androidx.work.impl.WorkDatabase?
                for (scheduler in workSpecs) {
                    // Every scheduler cancels the spec id first, and scheduling below runs only
                    // after the whole loop has finished.
                    scheduler.cancel(processor.specId)
                }
                TaskCallback.schedule(schedulers, workDatabase, workSpecs)
            }
            16 -> {
                val rootView = arg0 as android.view.View?
                val replayConfig = (arg1 as ReplayViewScanner).config
                // Any failure inside the scan, including a root that fails to cast, is caught
                // below and only logged, so this branch never throws to its caller.
                val remoteBounds = arg2 as kotlin.jvm.internal.t_2
                val output = arg3 as java.util.ArrayList<Any?>
                try {
                    val ownerView = rootView as? TestableRoot
                    val mapAll = if (ownerView != null) ownerView.getSemanticsOwner() else null
                    if (mapAll != null) {
                        val composeMapOf = LinkedHashMap<Int, SemanticsTreeNode>()
                        val sSemanticsNodeWithAdjustedBounds = SemanticsNodes.fromRoot(mapAll.rootNode, true)
                        // A detached root adds nothing to the map, so the loop below finds no
                        // nodes and adds no rectangles, yet the branch still reaches the
                        // assignment after it.
                        if (!sSemanticsNodeWithAdjustedBounds.layoutNode.isDetached) {
                            SemanticsNodes.collect(composeMapOf, sSemanticsNodeWithAdjustedBounds)
                        }
                        val items = ListUtils.toList(composeMapOf.values).iterator()
                        while (items.hasNext()) {
                            val maskNode = items.next() as SemanticsTreeNode
                            val myContentDescription = maskNode.config()
                            val aKey = SemanticsKeys.CONTENT_DESCRIPTION
                            val isContentDescription = myContentDescription.properties.contains(aKey)
                            val myTestTag = maskNode.config()
                            val aKey2 = SemanticsKeys.TEST_TAG
                            val isTestTag = myTestTag.properties.contains(aKey2)
                            val myIsEditable = maskNode.config()
                            val aKey3 = SemanticsKeys.EDITABLE
                            val isEditable = myIsEditable.properties.contains(aKey3)
                            val myIsPassword = maskNode.config()
                            val aKey4 = SemanticsKeys.TEXT_EDITABLE
                            val isTextEditable = myIsPassword.properties.contains(aKey4)
                            val isSensitive = ReplayViewScanner.isTagged(maskNode, MaskTag.MASK)
                            val user = replayConfig.replayOptions
                            val unmaskByTestTag = ReplayViewScanner.isTagged(maskNode, MaskTag.UNMASK)
                            // An UNMASK tag overrides every other rule. Otherwise a MASK tag
                            // always adds the bounds. A node with a content description or test
                            // tag is added when maskAllText is on or the node is editable. A node
                            // with the TEXT_EDITABLE key is added when maskAllImages is on. For
                            // example, a node with only a test tag, not editable, while
                            // maskAllText is off, adds nothing.
                            if (!unmaskByTestTag) {
                                if (isSensitive) {
                                    output.add(ReplayViewScanner.toRect(maskNode.bounds()))
                                } else if ((isContentDescription || isTestTag) && (user.maskAllText || isEditable)) {
                                    output.add(ReplayViewScanner.toRect(maskNode.bounds()))
                                } else if (isTextEditable && user.maskAllImages) {
                                    output.add(ReplayViewScanner.toRect(maskNode.bounds()))
                                }
                            }
                        }
                        // This line is reached only when the root supports semantics and the scan
                        // finished without throwing.
                        remoteBounds.x = true
                    } else {
                        // A root that does not implement TestableRoot is logged and skipped, and
                        // the assignment above does not happen.
                        replayConfig.logger.log("View is not a RootForTest: " + rootView)
                    }
                } catch (e: Throwable) {
                    replayConfig.logger.log("Session Replay findMaskableComposeWidgets (main thread) failed: " + e)
                }
            }
            17 -> {
                val resultRef = arg0 as kotlin.jvm.internal.x_2
                val block = arg1 as Function0<*>
                val boundsFromRules = arg2 as ReplayViewScanner
                val latch = arg3 as java.util.concurrent.CountDownLatch
                // If the block throws, the reference keeps its previous value and the error is
                // only logged, so the caller waiting on the latch still continues.
                try {
                    resultRef.x = block.invoke()
                } catch (e: Throwable) {
                    try {
                        boundsFromRules.config.logger.log("Session Replay main-thread hop failed: " + e)
                    } catch (e2: Throwable) {
                        // If the logger itself throws, the latch is released before rethrowing so
                        // the waiting thread is not blocked forever. On every other path the
                        // countdown below runs exactly once.
                        latch.countDown()
                        throw e2
                    }
                }
                latch.countDown()
            }
            else -> {
                // Streams the process output line by line into console replay events.
                val command = arg0 as kotlin.collections.ArrayList<String>
                val posthog = arg1 as LogcatCollector
                val filter = arg2 as LogcatParser
                val options = arg3 as AnalyticsClient?
                var process: Process? = null
                try {
                    // If exec fails, process stays null, the outer catch swallows the error, and
                    // the destroy call at the end is skipped.
                    process = Runtime.getRuntime().exec(command.toTypedArray<String>())
                    // The process's standard output is decoded as UTF-8 through an 8192-character
                    // buffer.
                    val reader = BufferedReader(InputStreamReader(process.getInputStream(), Utf8Charsets.UTF_8), 8192)
                    try {
                        // The loop condition re-reads this flag after each line, so clearing it
                        // from another thread stops reading only after the current readLine
                        // returns.
                        posthog.reading = true
                        var line: String? = null
                        do {
                            try {
                                // A null line means end of stream and ends the loop. It is
                                // cleared first so a failed read also ends the loop.
                                line = null
                                line = reader.readLine()
                                val logSink = posthog.logSink
                                // A line is turned into an event only when a log sink exists and
                                // is active, the line is not empty, and it contains neither of the
                                // two filtered words. All other lines are read and dropped.
                                if (logSink?.isActive() == true && line != null && line.length != 0 && !StringUtils2.contains(line, "PostHog", false) && !StringUtils2.contains(line, "StrictMode", false)) {
                                    val log = filter.parse(line)
                                    if (log != null) {
                                        // The parsed timestamp is used when present. Otherwise the
                                        // settings' date provider supplies the current time in
                                        // milliseconds.
                                        val timestamp = (log.timestamp as GregorianCalendar?)?.time?.time ?: posthog.settings.dateProvider.currentTimeMillis()
                                        val data = LinkedHashMap<String, Any>()
                                        data.put("level", (log.level as String).toString())
                                        val s1 = StringUtils2.trim((log.tag as String?) ?: "").toString()
                                        val s2 = StringUtils2.trim((log.message as String?) ?: "").toString()
                                        // Tag and message are trimmed and joined with a colon. For
                                        // example, tag " Net " and message "timeout " give the
                                        // single payload entry "Net: timeout".
                                        data.put("payload", UriListWrapper.listOf("$s1: $s2"))
                                        // Each line is captured on its own as a one-element list
                                        // holding one console plugin event. A failure here is
                                        // swallowed by the per-line catch, and the loop goes on to
                                        // the next line.
                                        UriListWrapper.listOf(RRPluginEvent("rrweb/console@1", data, timestamp)).capture(options)
                                    }
                                }
                            } catch (t: Throwable) {
                            }
                        } while (line != null && posthog.reading)
                    } catch (e: Throwable) {
                        // On a failure outside the per-line handling, the reader is closed with
                        // the error attached and the error is rethrown to the outer catch, which
                        // swallows it.
                        CloseUtils.closeFinally(reader, e)
                        throw e
                    }
                    // An explicit close is reached only when the loop ends normally, either at end
                    // of stream or because the reading flag was cleared.
                    reader.close()
                } catch (t: Throwable) {
                }
                // The child process is destroyed on every path once it was started, whether
                // reading ended normally or failed.
                process?.destroy()
            }
        }
    }
}
