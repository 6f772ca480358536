/*
 * Runs one of twenty unrelated background or UI actions, chosen by the integer kind, on a single
 * untyped target object. The run method is a single switch: each branch first casts target to the
 * type that its kind expects, so the pair must be built to match or run fails with a
 * ClassCastException. Kinds 0 to 18 each have their own branch, and every other value falls
 * through to the last branch. The branches range from archive processing, loading guarded by a
 * semaphore, and push token registration to chat accessibility text, player messaging and view
 * animation.
 */
package app.work

import Li.G0_2
import Li.K0_2
import Li.X0_2
import Li.a1_2
import android.content.Context
import android.content.res.Resources
import android.os.Trace
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.W
import app.archive.ZipUtils
import app.bridge.DeferredAction
import app.callbacks.PendingCallback
import app.diagnostics.ErrorLogger
import app.lifecycle.Disposable
import app.module.ModuleContext
import app.net.holder.TypedHolder
import app.push.PushNotifier
import app.push.PushTokenTask
import app.tasks.TaskCallback
import app.views.ContainerView
import app.views.ContainerViewRef
import com.facebook.react.runtime.ReactInstance
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.messaging.FirebaseMessaging
import com.swmansion.rnscreens.NativeProxy
import com.swmansion.rnscreens.ScreenFragment
import java.util.zip.ZipInputStream
import xe.p_2
import xe.q_2
import xe.z_2
import z3.H_2
import z3.c0_2
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogView
import zendesk.ui.android.conversation.receipt.MessageReceiptView

/**
 * Holds no state beyond the two immutable fields, so the same instance can be posted more than
 * once; every run repeats its branch's action against the same target.
 */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Runnable {

    /**
     * The player argument is not stored; only the message is kept, and the kind is fixed at 14.
     */
    constructor(playerInternal: H_2, message: c0_2) : this(14, message)

    override fun run() {
        when (kind) {
            0 -> ZipUtils.processZipStream(target as ZipInputStream)
            1 -> {
                // Loading happens only when a callback is set, and it happens while holding one
                // semaphore permit, which limits how many loads run at once.
                val loader = target as MediaLoader
                val semaphore = loader.semaphore
                val callback = loader.callback
                if (callback != null) {
                    // The flag ensures release happens only after a successful acquire, so an
                    // interrupt while waiting cannot release a permit that was never taken.
                    var acquired = false
                    try {
                        semaphore.acquire()
                        acquired = true
                        callback.onLoaded(loader.source.load())
                    } catch (e: InterruptedException) {
                        // Restores the interrupt status that catching InterruptedException
                        // cleared, so code later on this thread can still see it.
                        Thread.currentThread().interrupt()
                    } finally {
                        // This finally block also runs when load or onLoaded throws, so the permit
                        // is returned before the exception propagates.
                        if (acquired) {
                            semaphore.release()
                        }
                    }
                }
            }
            2 -> (target as PacketQueue).flush()
            3 -> (target as CarouselLayoutManager).p0()
            4 -> {
                val messageLog = target as MessageLogView
                val viewState = messageLog.N0
                val recyclerView = messageLog.J0

                // Both last and lastPos equal size minus one, so they are -1 for an empty log and
                // the scroll block is skipped.
                val last = viewState.o.a.lastIndex
                val count = messageLog.N0.o.a.size
                val lastPos = count - 1

                var handled = false
                if (lastPos >= 0) {
                    val lastVisibleIndex = messageLog.O0.R0()
                    val lastEntry = messageLog.N0.o.a.last() as Ij.l_2?
                    val prev = messageLog.N0.o.a.getOrNull(lastPos - 1) as Ij.l_2?

                    // Decide scroll target
                    val shouldScroll = if (lastEntry is Ij.i_2 && prev is Ij.j_2) {
                        lastVisibleIndex == lastPos ||
                            lastVisibleIndex == lastPos - 1 ||
                            lastVisibleIndex == lastPos - 2
                    } else {
                        lastVisibleIndex == lastPos - 1
                    }

                    if (shouldScroll) {
                        messageLog.r(last, false)
                        // When layout is already settled the delayed task is posted at once, with
                        // a 1500 ms delay; otherwise it waits for a layout change listener. Either
                        // path sets handled, which skips the second block below.
                        if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
                            if (messageLog.N0.o.a.isNotEmpty()) {
                                recyclerView.postDelayed(
                                    wj.g_2(messageLog, 0),
                                    1500L
                                )
                            }
                            handled = true
                        } else {
                            recyclerView.addOnLayoutChangeListener(
                                wj.f_2(messageLog, 0)
                            )
                            handled = true
                        }
                    }
                }

                // Reached only when no scroll was triggered; it uses the same layout check, but
                // passes argument 1 and depends on flag d of the state.
                if (!handled) {
                    if (messageLog.N0.o.d) {
                        if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
                            val s = messageLog.N0.o
                            if (s.d && s.a.isNotEmpty()) {
                                recyclerView.postDelayed(
                                    wj.g_2(messageLog, 1),
                                    1500L
                                )
                            }
                        } else {
                            recyclerView.addOnLayoutChangeListener(
                                wj.f_2(messageLog, 1)
                            )
                        }
                    }
                }

                // Only entries of these six types count; the last one of them picks the branch
                // below, and entries of any other type are ignored.
                val visible = messageLog.N0.o.a.filter {
                    it is Ij.j_2 ||
                        it is Ij.e_2 ||
                        it is Ij.c_2 ||
                        it is Ij.d_2 ||
                        it is Ij.i_2 ||
                        it is Ij.b
                }

                // Nothing is produced when flag c is off or when no qualifying entry exists.
                if (visible.isNotEmpty() && messageLog.N0.o.c) {
                    val item = visible.last() as Ij.l_2
                    when (item) {
                        is Ij.j_2 -> {
                            // Only inbound entries produce text; if the content is not a1_2, the
                            // body falls back to an empty string.
                            if (item.d == Vi.f_2.INBOUND) {
                                val msg = item.h
                                val authorName = msg.b.d
                                val txt = msg.g as? a1_2
                                val body = txt?.c ?: ""
                                messageLog.q(authorName, 2131886818, body)
                            }
                        }
                        is Ij.e_2 -> {
                            val msg = item.h
                            val content = msg.g
                            if (item.d == Vi.f_2.INBOUND) {
                                val author = msg.b
                                val imageMsg = content as? X0_2
                                if (imageMsg != null) {
                                    val caption = imageMsg.c
                                    // A non-empty caption produces a formatted string and returns
                                    // from run right away, so the fallback call below is skipped.
                                    if (caption != null && caption.length > 0) {
                                        val context = recyclerView.context
                                        val string = context.getString(
                                            2131886728,
                                            author.d,
                                            (content as? X0_2)?.c
                                        )
                                        W.p(recyclerView, string)
                                        return
                                    }
                                }
                                // Reached when the content is not X0_2 or its caption is null or
                                // empty; the call then passes an empty body.
                                messageLog.q(author.d, 2131886730, "")
                            }
                        }
                        is Ij.c_2 -> {
                            if (item.d == Vi.f_2.INBOUND) {
                                val msg = item.i
                                val authorName = msg.b.d
                                val fileMsg = msg.g as? K0_2
                                val desc = fileMsg?.d ?: ""
                                messageLog.q(authorName, 2131886725, desc)
                            }
                        }
                        is Ij.d_2 -> {
                            if (item.d == Vi.f_2.INBOUND) {
                                messageLog.q(item.i.b.d, 2131886727, "")
                            }
                        }
                        is Ij.i_2 -> {
                            // This branch does not check direction. The label starts as a fixed
                            // resource string and is prefixed by the text of the previous
                            // qualifying entry when that entry is j_2 with text.
                            var label = recyclerView.context.getString(2131886738)
                            val replyFormat = recyclerView.context.getString(2131886832)
                            val prevVisible = visible.getOrNull(visible.size - 2) as Ij.l_2?
                            if (prevVisible is Ij.j_2) {
                                val t = prevVisible.h.g as? a1_2
                                val previousText = t?.c
                                if (previousText != null) {
                                    label = previousText + " " + label
                                }
                            }
                            // The items of b are joined with commas, each transformed using
                            // replyFormat, and appended directly after the label with no
                            // separator; for example, previous text "Pick" and two items give
                            // "Pick " + label + "x,y".
                            val joined = item.b.joinToString(
                                ",",
                                transform = app.miraren.core.database.c_2(replyFormat, 5)
                            )
                            W.p(recyclerView, label + joined)
                        }
                        is Ij.b -> {
                            val msg = item.h
                            if (item.d == Vi.f_2.INBOUND) {
                                val content = msg.g
                                if (content is G0_2) {
                                    val res: Resources = messageLog.context.resources
                                    val items = content.c
                                    val n = items.size
                                    // The plural form is chosen by n, and the author name and item
                                    // count are passed as format arguments.
                                    val quantityString = res.getQuantityString(2131755009, n, msg.b.d, items.size)
                                    W.p(recyclerView, quantityString)
                                }
                            }
                        }
                    }
                }
            }
            5 -> {
                val notifier = target as PushNotifier
                notifier.observer.onNotify(notifier)
            }
            // Registration proceeds in three gated steps: the messaging class must load, the
            // project id must be readable and non-blank, and then the token request is made. Each
            // failed step logs and returns.
            6 -> {
                val task = target as PushTokenTask
                val registrar = task.registrar
                val onResult = DeferredAction(20, task)
                val ctx = registrar.context as ModuleContext

                try {
                    Class.forName(registrar.messagingClassName as String)
                } catch (e: Throwable) {
                    ctx.logger.info("Firebase Messaging not found on the classpath, skipping push token registration.")
                    return
                }

                val projectId: String? = try {
                    val firebaseApp = cc.g_2.d()
                    firebaseApp.a()
                    firebaseApp.c.h
                } catch (e: IllegalStateException) {
                    ctx.logger.info("Firebase is not initialized, skipping push token registration: $e.")
                    return
                } catch (e: Throwable) {
                    ErrorLogger.logFailure(
                        "Failed to read Firebase project id, skipping push token registration: ",
                        e,
                        '.',
                        ctx.logger
                    )
                    return
                }

                // A blank id such as "  " is treated the same as null.
                if (projectId == null || projectId.isBlank()) {
                    ctx.logger.info("Firebase project id is missing, skipping push token registration.")
                    return
                }

                // Only exceptions thrown while starting the request are caught here; the token
                // result itself arrives later through TaskCallback, which wraps onResult.
                try {
                    FirebaseMessaging.c().f()
                        .h(TaskCallback(onResult, projectId, registrar, 19))
                } catch (e: Throwable) {
                    ErrorLogger.logFailure("Failed to request Firebase push token: ", e, '.', ctx.logger)
                }
            }
            7 -> {
                val screen = target as p_2
                val nativeViews = NativeProxy.a
                // K0 is set on every run, while L0 makes sure that e is called at most once per
                // screen.
                screen.K0 = true
                if (!screen.L0) {
                    screen.L0 = true
                    screen.e(screen)
                }
            }
            8 -> (target as q_2).g()
            9 -> {
                val fragment = target as z_2?
                if (fragment != null) {
                    (fragment as ScreenFragment).d0().bringToFront()
                }
            }
            10 -> {
                val resource = target as Disposable
                // Checking and disposing under the resource's own lock makes the pair atomic
                // against other code that locks the same object; a second run does nothing.
                synchronized(resource) {
                    if (!resource.isDisposed) {
                        resource.dispose()
                    }
                }
            }
            11 -> {
                val holder = target as TypedHolder
                val context = holder.first as Context
                val receiver = holder.second as z3.a_2
                // Android throws IllegalArgumentException if this receiver is not currently
                // registered with that context.
                context.unregisterReceiver(receiver)
            }
            12 -> {
                val receiver = target as z3.a_2
                if (receiver.c.y) {
                    receiver.a.x.v0(3, false)
                }
            }
            13 -> {
                val player = target as z3.A_2
                val sessionHolder = player.V0
                val appContext = player.v0
                val sdkInt = s3.z_2.a
                // The new session id is stored in the holder before the event is built, so the
                // holder already has it when the event is handled.
                val sessionId = q3.b.l(appContext).generateAudioSessionId()
                sessionHolder.f = sessionId
                val event = s3.c_2(sessionHolder, sessionId, 0)
                val handler = sessionHolder.c as s3.x_2
                // If the handler's looper thread has ended, the event is dropped and not
                // delivered.
                if (handler.a.looper.thread.isAlive) {
                    handler.c(event)
                }
            }
            14 -> {
                val message = target as c0_2
                try {
                    synchronized(message) { }
                    try {
                        message.a.d(message.c, message.d)
                    } finally {
                        // Runs in finally so that a(true) is called even when delivery throws.
                        message.a(true)
                    }
                } catch (e: z3.m_2) {
                    // An m_2 failure is logged and then rethrown wrapped in a RuntimeException, so
                    // it still escapes run.
                    s3.b.p("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            15 -> {
                val reactInstance = target as ReactInstance
                val traceTag = ReactInstance.h
                y8.a_2.b("initializeEagerTurboModules")
                val manager = reactInstance.b_2
                // Each name in eagerInitModuleNames is requested once and the result is discarded;
                // the calls are made only for the effect of getting the module.
                for (name in manager.eagerInitModuleNames) {
                    manager.getModule(name)
                }
                Trace.endSection()
            }
            16 -> {
                // The view is held only weakly, so if it has already been collected this branch
                // does nothing.
                val view = (target as ContainerViewRef).viewRef.get() as ContainerView?
                if (view != null) {
                    view.removeAllViews()
                    // -1 is View.NO_ID, which clears the id after the children are removed.
                    view.setId(-1)
                }
            }
            17 -> (target as PendingCallback).action.invoke()
            18 -> {
                val icon: View = target as ImageView
                val receiptState = MessageReceiptView.x0
                // Fades to fully opaque with a linear curve: it waits 100 ms and then animates for
                // 200 ms, finishing about 300 ms after start.
                icon.animate().alpha(1.0f).setStartDelay(100L).setDuration(200L)
                    .setInterpolator(LinearInterpolator()).start()
            }
            else -> {
                // Handles every kind not matched above, including out-of-range values, so any such
                // target must be a TextView.
                val label: View = target as TextView
                val receiptState = MessageReceiptView.x0
                label.visibility = View.VISIBLE
            }
        }
    }
}
