/*
 * Packs many unrelated callbacks into one Function1: each constructor fixes an integer selector
 * and up to three captured values, and invoke casts those captures, and usually its one argument,
 * back to the types that branch needs before running it. Branches include writing log and batch
 * payloads to an output stream, checking and then storing a push-subscription registration,
 * turning an exception into a React Native error map, and dispatching a navigation-change event.
 * Other branches check scroll consumption. The four fields never change after construction, so one
 * instance can be invoked any number of times. A capture of the wrong type for the chosen kind
 * only fails when invoke runs, as a ClassCastException.
 */
package app.background

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.camera.view.PreviewView

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.EventDispatcher
import com.microblink.blinkid.ux.camera.compose.CameraPermissionCallbacks
import com.microblink.blinkid.ux.camera.compose.CameraPreviewCallbacks
import com.posthog.internal.`PostHogApi$batch$lambda$2$$inlined$serialize$1`
import com.posthog.internal.`PostHogApi$sendLogs$lambda$5$$inlined$serialize$1`
import com.posthog.internal.PostHogBatchEvent
import com.posthog.internal.`PostHogPushSubscriptionManager$PendingRecord`
import com.posthog.internal.`PostHogPushSubscriptionManager$PendingUnregister`
import com.posthog.internal.`PostHogPushSubscriptionManager$performSend$lambda$17$$inlined$writePending$1`

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.util.concurrent.CancellationException

import kotlin.math.abs

/**
 * Groups several small callbacks in one class; [kind] selects the one that [invoke] runs,
 * and [first], [second] and [third] hold the values it captured.
 */
class BranchingLambda : Function1<Any?, Any?> {

    /**
     * invoke reads this on every call; values 0 through 28 pick their own branch, and any other
     * value, negative ones included, falls through to the final else branch.
     */
    @JvmField
    val kind: Int

    /**
     * The three slots are untyped, so the constructor that set kind must put values of the right
     * types in the right slots, or the casts in invoke throw.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(node: C0.i_2, scaleFactor: C0.f1_2, channel: Eg.g0_2, holder: C0.I0_2) {
        // Only node, channel and holder are kept, in the slot order that branch 1 casts them from.
        this.kind = 1
        this.first = node
        this.second = channel
        this.third = holder
    }

    constructor(owner: F.X_2, deferred: Eg.F_2, unused: F.V_2, target: F.i0_2) {
        // deferred goes into first and owner into second; branch 6 reads only second and third, so
        // swapping these slots would break its casts.
        this.kind = 6
        this.first = deferred
        this.second = owner
        this.third = target
    }

    constructor(first: U0.a0_2, second: ArrayList<*>, third: List<*>, unused: Boolean) {
        // The list arguments are stored as given, and branch 8 walks them later, so changes the
        // caller makes in between are seen then.
        this.kind = 8
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        // The caller picks kind directly, and nothing checks that the captures suit that branch.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(
        previousOffset: kotlin.jvm.internal.u_2,
        channel: C0.G0_2,
        velocity: kotlin.jvm.internal.u_2,
        unused: C0.l_2
    ) {
        // Both offset holders stay shared with the caller: branch 2 writes their x on every call,
        // so the caller sees the updated values.
        this.kind = 2
        this.first = previousOffset
        this.second = channel
        this.third = velocity
    }

    /**
     * Most branches return Unit, but kinds 9, 16 to 21, 23, 24 and 26 return the value they build
     * or the result of the call they delegate to, so callers should not assume Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Completion handler: a non-null throwable fails the promise, with CancellationException
        // sent to q and any other error to a0. Null means success, so the callback gets
        // startOffset.l() before the promise completes with Unit.
        0 -> {
            val startOffset = first as Eg.F_2
            val promise = second as Eg.r_2
            val callback = third as Cd.f_2
            val nextOffset = p1 as Throwable?
            if (nextOffset != null) {
                if (nextOffset is CancellationException) {
                    promise.q(nextOffset)
                } else {
                    promise.a0(nextOffset)
                }
            } else {
                callback.invoke(startOffset.l())
                promise.J(Unit)
            }
            Unit
        }
        1 -> {
            val p0state = first as C0.i_2
            val channel = second as Eg.g0_2
            val holder = third as C0.I0_2
            val result = p1 as Float
            // G0 sets the sign so that the requested and the applied amounts are compared in the
            // same direction; with G0 false and result 10, scaleFactor is -10.
            val direction = if (p0state.G0) 1.0f else -1.0f
            val scaleFactor = direction * result
            val converter = p0state.F0_3
            val startedOffset = converter.e(converter.h(scaleFactor))
            val scrollState = holder.a
            // The applied amount is converted back and multiplied by direction again, so -6
            // becomes 6 when direction is -1.
            val result2 = converter.g(converter.e(scrollState.c(scrollState.k, startedOffset, 1))) * direction
            // Only magnitudes are compared: applying 6 of a requested 10 cancels the channel with
            // the message, while applying 10 or more does not.
            if (abs(result2) < abs(result)) {
                channel.b(
                    Eg.C_2.a(
                        "Scroll animation cancelled because scroll was not consumed ($result2 < $result)",
                        null
                    )
                )
            }
            Unit
        }
        2 -> {
            val previousOffset = first as kotlin.jvm.internal.u_2
            val channel = second as C0.G0_2
            val result2 = third as kotlin.jvm.internal.u_2
            val result3 = p1 as w0.g_2
            val currentOffset = (result3.e.value as Number).toFloat()
            // This is the change since the last frame: a value of 30 after a previous 22 gives 8.
            val scaledDelta = currentOffset - previousOffset.x
            val consumedDelta = channel.a(scaledDelta)
            // previousOffset is refreshed from the animation value whatever channel.a consumed, so
            // the next frame's change is measured from here.
            previousOffset.x = (result3.e.value as Number).toFloat()
            result2.x = ((result3.a.X as Function1<Any?, Any?>).invoke(result3.f) as Number).toFloat()
            // A gap of more than half a unit between requested and consumed, such as 8 requested
            // and 7 consumed, calls a() on the animation; smaller gaps from rounding are ignored.
            if (abs(scaledDelta - consumedDelta) > 0.5f) {
                result3.a()
            }
            Unit
        }
        3 -> {
            val resolvedEvent = first as Cd.q_2
            val message = second as Map<*, *>
            val queue = third as String
            val stream = p1 as OutputStream
            // g runs before anything is written to the stream.
            resolvedEvent.g(queue, message)
            val serializer = resolvedEvent.a.b()
            // This is an 8192-character buffer; without the flush below, buffered text would not
            // reach the stream. The stream is flushed but left open for the caller.
            val writer: Writer = BufferedWriter(OutputStreamWriter(stream, xg.a_2.a), 8192)
            // The anonymous type-token class gives the serializer the full generic Type of the
            // map.
            serializer.a.n(message, `PostHogApi$sendLogs$lambda$5$$inlined$serialize$1`().type, writer)
            writer.flush()
            Unit
        }
        4 -> {
            val event = first as PostHogBatchEvent
            val p0state = second as Cd.q_2
            val event2 = third as String
            val stream = p1 as OutputStream
            // sentAt is overwritten from p0state.a.M.c() every time this branch runs, before the
            // event is passed to g and written.
            event.sentAt = p0state.a.M.c()
            p0state.g(event2, event)
            val serializer = p0state.a.b()
            val writer: Writer = BufferedWriter(OutputStreamWriter(stream, xg.a_2.a), 8192)
            serializer.a.n(event, `PostHogApi$batch$lambda$2$$inlined$serialize$1`().type, writer)
            writer.flush()
            Unit
        }
        5 -> {
            val dragInfo2 = first as Cd.H_2
            val record = second as `PostHogPushSubscriptionManager$PendingRecord`
            val timestamp = third as String
            // registeredAt may be null; it goes straight into the POST call.
            val registeredAt = p1 as String?
            try {
                // Every return@send skips the rest of the send, but the finally block below still
                // runs.
                run send@{
                    if (dragInfo2.a.b) return@send
                    val snapshot = dragInfo2.d()
                    // The record is read again, and the send goes ahead only if a snapshot exists
                    // and both its d() and b() still match the captured record.
                    if (snapshot == null ||
                        snapshot.d() != record.d() ||
                        snapshot.b() != record.b()
                    ) {
                        dragInfo2.a.y.a("Push subscription send skipped: record changed during identity token mint.")
                        return@send
                    }
                    // The captured third value must equal dragInfo2.d.y.x(); if not, the send is
                    // dropped with this log line.
                    if (dragInfo2.d.y.x() != timestamp) {
                        dragInfo2.a.y.a("Push subscription send skipped: distinctId changed during identity token mint.")
                        return@send
                    }
                    // A missing list of configured app ids lets every record through.
                    val appIds = dragInfo2.e.invoke() as List<Any?>?
                    if (appIds != null && !appIds.contains(record.b())) {
                        dragInfo2.a.y.a("Push subscription send skipped: app_id ${record.b()} is not configured for this project.")
                        return@send
                    }
                    // The POST is issued only after all the checks above pass.
                    dragInfo2.b.l("POST", timestamp, record.d(), record.a, record.b(), registeredAt)
                    dragInfo2.a.y.a("Push notification token registered successfully.")
                    // On success the counters k and l and the flag o go back to 0, 0 and false.
                    dragInfo2.k = 0
                    dragInfo2.l = 0L
                    dragInfo2.o = false
                    // r is built from the record and timestamp; it becomes the new g and is also
                    // what gets written to the file.
                    val r = `PostHogPushSubscriptionManager$PendingRecord`.a(record, timestamp)
                    dragInfo2.g = r
                    // When there is no file, r is kept only in g.
                    val file = dragInfo2.r.value as File?
                    if (file != null) {
                        // A failed write is logged and swallowed, so the unregister step below
                        // still runs.
                        try {
                            file.parentFile?.mkdirs()
                            // use closes the file stream even if serialization throws.
                            FileOutputStream(file).use { stream ->
                                val serializer = dragInfo2.a.b()
                                val writer: Writer = BufferedWriter(OutputStreamWriter(stream, xg.a_2.a), 8192)
                                serializer.a.n(
                                    r,
                                    `PostHogPushSubscriptionManager$performSend$lambda$17$$inlined$writePending$1`().type,
                                    writer
                                )
                                writer.flush()
                            }
                        } catch (err: Throwable) {
                            dragInfo2.a.y.a("Failed to persist push subscription: $err.")
                        }
                    }
                    // The pending unregister is built from the same timestamp, d(), b() and a that
                    // were just sent.
                    dragInfo2.b(
                        `PostHogPushSubscriptionManager$PendingUnregister`(timestamp, record.d(), record.b(), record.a)
                    )
                }
            } catch (e: Throwable) {
                // Any throwable from the checks, the POST or the unregister step goes to
                // dragInfo2.e instead of propagating.
                dragInfo2.e(e)
            } finally {
                // Whether the send succeeded, was skipped or failed, the flag f is cleared and i()
                // is called.
                dragInfo2.f.set(false)
                dragInfo2.i()
            }
            Unit
        }
        6 -> {
            val composeResult = second as F.X_2
            val bindingTarget = third as F.i0_2
            val it = p1 as Throwable?
            if (it !is P.Z_2 || it.x != 3) {
                throw NullPointerException()
            }
            // The first capture is not read; the launch uses composeResult.b.f and a C0.P0_2 built
            // from composeResult and bindingTarget.
            Eg.C_2.A(
                composeResult.b.f,
                null,
                null,
                C0.P0_2(composeResult, bindingTarget, null, null),
                3
            )
            Unit
        }
        7 -> {
            val url = first as String
            val callback = second as Fe.g_2
            val decodeCallback = third as Function1<Any?, Any?>
            val drawable = p1 as Drawable?
            if (url == callback.b_2 && callback.a == null) {
                decodeCallback.invoke(Fe.a_2(drawable))
            }
            Unit
        }
        8 -> {
            val nodeHolder = first as U0.a0_2
            val rules = second as ArrayList<*>
            val viewModel = third as List<*>
            val set = p1 as I1.a0_2

            // x is true only while both lists apply themselves to set, and it is reset right
            // after.
            set.x = true
            // Both lists are walked by index, and every entry must be an I0.o, or the cast throws.
            for (ii in rules.indices) (rules[ii] as I0.o).b(set)
            for (ii in viewModel.indices) (viewModel[ii] as I0.o).b(set)
            set.x = false

            nodeHolder.value

            Unit
        }
        9 -> {
            val first2 = this.first as kotlin.jvm.internal.t_2
            val previousState = second as U1.e_2
            val next = third as U1.H_2?
            val saturationFilter = p1 as U1.e_2
            // When first2.x is set and the incoming value has an a of type U1.H_2 plus the same b
            // and c as previousState, a is replaced by next, or by a new U1.H_2 when next is null.
            // Otherwise the input is returned as it came.
            if (first2.x) {
                val result1 = saturationFilter.a
                val activeBounds = saturationFilter.c
                val v = saturationFilter.b
                if (result1 is U1.H_2 && v == previousState.b && activeBounds == previousState.c) {
                    val copiedA = next ?: U1.H_2(
                        0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, 65535
                    )
                    U1.e_2(v, activeBounds, copiedA)
                } else {
                    saturationFilter
                }
            } else {
                saturationFilter
            }.also {
                // first2.x is recomputed after every call from whether the input equals
                // previousState, so the replacement above applies on the call after a match.
                first2.x = previousState == saturationFilter
            }
        }
        10 -> {
            val scope = first as Eg.z_2
            val holder = second as R0.V0_2
            val observer2 = third as Function0<Any?>
            val startValue = p1 as Float
            // Q1.c_2 is launched in scope with the start value, and an R0.i0_2 built from holder
            // and observer2 is passed to h0 on the launched result.
            Eg.C_2.A(scope, null, null, Q1.c_2(holder, startValue, null), 3)
                .h0(R0.i0_2(holder, observer2, 1))
            Unit
        }
        11 -> {
            val text = first as String
            val reloadSignal = second as Eg.z_2
            val mainLooperExecutor = third as R0.D1_2
            val callback = p1 as R1.A_2
            // The ScreenNavigationEvent is built with selector 21 from two of the captures and is
            // sent with text to callback.a under R1.n_2.c.
            val it = ScreenNavigationEvent(21, reloadSignal, mainLooperExecutor)
            callback.a(R1.n_2.c, R1.a_2(text, it))
            Unit
        }
        12 -> {
            val holder = first as I1.Q_2
            val bounds = second as S0.w_2
            val scope = third as I1.b0_2
            val it = p1 as I1.a0_2
            // holder.N() decides how n is taken from E0: through its h value when true, through
            // n() when false.
            val n = if (holder.N()) {
                bounds.E0.d().d((bounds.E0.h as U0.w_2).value)
            } else {
                bounds.E0.n()
            }
            val orientation = bounds.G0
            // Only the axis matching G0 gets n: Horizontal with n 40 gives (40, 0), and Vertical
            // gives (0, 40).
            val valueX = if (orientation == C0.k0_2.Horizontal) n else 0f
            val valueY = if (orientation != C0.k0_2.Vertical) 0f else n
            // x is set only around the call to f, the same way kind 8 does it.
            it.x = true
            I1.a0_2.f(it, scope, qg.a_2.t(valueX), qg.a_2.t(valueY))
            it.x = false
            Unit
        }
        13 -> {
            val stateHolder = first as R0.q0_2
            val queue = second as Qc.w_2
            val flow = third as A0.d_2
            val p2 = p1 as Throwable?
            stateHolder.invoke(p2)
            val node = queue.Y as Gg.j_2
            node.n(p2, false)
            // Hand every element still queued to the handler together with the error.
            while (true) {
                // The loop ends once Gg.q_2.a returns null for the next e().
                val flow2 = Gg.q_2.a(node.e()) ?: break
                flow.invoke(flow2, p2)
            }
            Unit
        }
        14 -> {
            val currentNavState = first as Se.h_2
            val changeInfo = second as Se.l_2
            val changeReason = third as Se.k_2
            val observer = p1 as Te.a_2
            val emitter = observer.eventEmitter
            val dispatcher = emitter.c as EventDispatcher
            // The surface id is looked up from the emitter's React context on every call rather
            // than being captured.
            val surfaceId = com.facebook.react.uimanager.N_2.i(emitter.b_2 as ReactContext)
            val viewId = emitter.a
            dispatcher.a(Ue.c_2(surfaceId, viewId, currentNavState, changeInfo, changeReason))
            Unit
        }
        15 -> {
            val error = first as Exception
            val errorString = second as String
            val errorCode = third as String
            val map = p1 as WritableMap
            val errorMap = Arguments.createMap()
            val writer = StringWriter()
            // printStackTrace into a StringWriter gives the whole trace, causes included, as one
            // string.
            error.printStackTrace(PrintWriter(writer))
            val stackTrace = writer.toString()
            errorMap.putString("errorString", errorString)
            errorMap.putString("errorException", error.toString())
            errorMap.putString("errorCode", errorCode)
            errorMap.putString("errorStackTrace", stackTrace)
            // cause holds the same exception split into its class name, an optional message and
            // one map per frame, beside the flat errorStackTrace string.
            val causeMap = Arguments.createMap()
            causeMap.putString("name", error.javaClass.simpleName)
            val message = error.message
            // When the exception has no message, the key is left out rather than written as null.
            if (message != null) {
                causeMap.putString("message", message)
            }
            val stackElements = Arguments.createArray()
            for (element in error.stackTrace) {
                val elementMap = Arguments.createMap()
                elementMap.putString("className", element.className)
                elementMap.putString("fileName", element.fileName)
                // StackTraceElement gives a negative line number when none is known, for example
                // -2 for a native method.
                elementMap.putInt("lineNumber", element.lineNumber)
                elementMap.putString("methodName", element.methodName)
                stackElements.pushMap(elementMap)
            }
            causeMap.putArray("stackElements", stackElements)
            errorMap.putMap("cause", causeMap)
            // The error map is written into the caller's map under error, not returned.
            map.putMap("error", errorMap)
            Unit
        }
        // Kinds 16 to 18 pass the three captures and the argument, in that order, to library
        // functions and return whatever those return.
        16 -> com.microblink.blinkid.ux.camera.compose.h(
            first as CameraPreviewCallbacks,
            second as U0.a0_2,
            third as PreviewView,
            p1 as U0.z_2
        )
        17 -> com.microblink.blinkid.ux.camera.compose.j(
            first as CameraPermissionCallbacks,
            second as U0.a0_2,
            third as Context,
            p1 as i3.c_2
        )
        18 -> com.microblink.blinkid.ux.utils.a(
            first as Context,
            second as Function1<Any?, Any?>,
            third as U0.a0_2,
            p1 as U0.z_2
        )
        19 -> {
            val registry = first as h1.f_2
            val key = second
            val entry = third as h1.k_2
            val entries = registry.y
            // A key already in entries is rejected, so each key can be registered only once.
            if (entries.b(key)) {
                throw IllegalArgumentException("Key $key was used multiple times ")
            }
            // The key is removed from x before it is added to entries with its entry.
            registry.x.remove(key)
            entries.m(key, entry)
            // The returned h1.e_2 holds registry, key and entry; kind 20 builds the same type,
            // with 1 as the last argument.
            h1.e_2(registry, key, entry, 0)
        }
        20 -> {
            val lifecycleOwner = first as androidx.lifecycle.w_2
            val target = second as i3.c_2
            val callback = third as Function1<Any?, Any?>
            // ref starts out empty and is shared by the observer and the returned object.
            val ref = kotlin.jvm.internal.x_2()
            val observer = androidx.core.view.m_2(target, ref, callback, 1)
            // The observer is added to the lifecycle before the object that holds it is returned.
            lifecycleOwner.lifecycle.a(observer)
            h1.e_2(lifecycleOwner, observer, ref, 1)
        }
        21 -> {
            val cameraController = first as G5.f_2
            val useCase = second as P.x_2
            val context = third as Context
            val result = p1 as Void?
            cameraController.s(useCase, Y.d_2.a(context))
            result
        }
        22 -> {
            val str = first as String?
            val chatState = second as app.chat2.K_2
            val viewModel = third as app.chat2.B0_2
            val text = p1 as String
            // Nothing happens when str is null. Otherwise the input state gets an H0_2 only when
            // s() holds, and viewModel.f runs in both cases.
            if (str != null) {
                val chatInputQueue = chatState.i
                val inputState = chatInputQueue.i
                if (inputState.s()) {
                    inputState.A(app.chat2.H0_2(str))
                }
                viewModel.f(
                    pj.y_2(
                        text,
                        null,
                        ag.u_2.x,
                        str,
                        pj.x_2.INPUT_FIELD
                    )
                )
            }
            Unit
        }
        23 -> {
            val first2 = first as pj.g0_2
            val e = second as app.chat2.K_2
            val viewModel = third as app.chat2.B0_2
            val lz = p1 as app.chat2.U_2

            // x is null when first2.f is null, and it is passed as it is to every factory below.
            val x = first2.f?.a
            // Every field copied from lz here is reassigned below from e. The only lz value still
            // in use is lz.z, which seeds p before p is transformed.
            val element = X6.q_2()
            element.b = lz.b
            element.d = lz.c
            element.c = lz.d
            element.h = lz.e
            element.i = lz.f
            element.j = lz.g
            element.e = lz.h
            element.f = lz.i
            element.g = lz.j
            element.k = lz.l
            element.a = lz.a
            element.q = lz.q
            element.l = lz.m
            element.m = lz.n
            element.n = lz.o
            element.o = lz.p
            element.r = lz.r
            element.s = lz.s
            element.u = lz.u
            element.w = lz.v
            element.x = lz.w
            element.y = lz.x
            element.z = lz.y
            element.p = lz.z
            val node = e.n
            val handlerFactory = e.x
            element.d = node.invoke(viewModel, x) as Function1<Any?, Any?>
            element.c = e.d
            element.b = app.chat2.H_2(e, x)
            element.i = e.p.invoke(viewModel, x) as Function1<Any?, Any?>
            element.j = e.q.invoke(viewModel) as Function0<Any?>
            element.h = e.o.invoke(viewModel, x) as Function1<Any?, Any?>
            element.e = e.e
            element.f = e.f
            element.g = e.z
            element.k = e.r.invoke(viewModel, x) as Function2<Any?, Any?, Any?>
            element.a = e.s.invoke(viewModel) as Function1<Any?, Any?>
            element.q = e.u.invoke(x) as Function2<Any?, Any?, Any?>
            element.l = e.v.invoke(x) as Function0<Any?>
            element.n = e.c
            element.o = e.w
            element.m = e.t.invoke(viewModel, x) as Function1<Any?, Any?>
            element.r = handlerFactory.invoke(viewModel, x) as Function1<Any?, Any?>
            // r and s each come from a separate call to the same factory e.x.
            element.s = handlerFactory.invoke(viewModel, x) as Function1<Any?, Any?>
            element.t = e.B
            element.u = e.y
            element.v = e.A
            element.x = e.k
            element.w = app.chat2.I_2(viewModel, 1)
            element.y = e.C
            element.z = e.D
            // p becomes lz.z passed through a c_2 built with 3, e and first2.
            element.p = com.microblink.blinkid.ux.camera.compose.c_2(3, e, first2)
                .invoke(element.p as pj.g0_2) as pj.g0_2
            app.chat2.U_2(element)
        }
        24 -> {
            val screen = first as rj.m_2
            val viewState = second as rj.s_2
            val extensionConfig = third as nk.a_2
            val rendering = p1 as nk.c_2
            val builder = com.auth0.android.request.internal.a_2(2)
            val state = rendering.i
            // y0 holds the incoming state only until it is replaced by the value built from it
            // below.
            builder.y0 = state
            // Reading the lateinit property fails fast while it is still uninitialized.
            screen.I1
            // Some viewState.b() fields go into several positions: m is passed three times and n
            // twice.
            builder.y0 = nk.d_2.a(
                state,
                extensionConfig,
                viewState.b().n,
                viewState.b().m,
                viewState.b().m,
                viewState.b().n,
                viewState.b().q,
                viewState.b().a,
                viewState.b().m,
                viewState.d(),
                viewState.e(),
                false,
                256
            )
            builder.Z_3 = screen.O1
            builder.Y = screen.N1
            val onClose = screen.P1
            // The same close handler is put into both X and x.
            builder.X = onClose
            builder.x = onClose
            builder.y = screen.M1
            builder.v0 = screen.R1
            builder.w0 = screen.S1
            builder.x0 = screen.Q1
            nk.c_2(builder)
        }
        25 -> {
            // This branch only reads e.h.c and returns Unit, as kind 27 does for Ij.j_2.
            val first2 = first as sj.q_2
            val e = second as Ij.e_2
            val unused = e.h.c
            Unit
        }
        26 -> {
            val first2 = first as Ij.i_2
            val colors = second as sj.u_2
            val colorsProducer = third as Function1<Any?, Any?>
            val rendering = p1 as yk.h_2

            val builder = yk.g_2()
            builder.x = rendering.a
            builder.y = rendering.b
            // Each Li.p0_2 in first2.b becomes a yk.a_2 of its d and f, in the same order.
            val destination = (first2.b as Iterable<Li.p0_2>).map { yk.a_2(it.d, it.f) }
            // y is replaced right after being copied from the rendering, and x is replaced on the
            // next line, so neither rendering.a nor rendering.b reaches the result.
            builder.y = yk.i_2(colors.u, colors.v, destination)
            builder.x = com.microblink.blinkid.ux.camera.compose.c_2(14, colorsProducer, first2)
            yk.h_2(builder)
        }
        27 -> {
            val first2 = first as sj.y_2
            val e = second as Ij.j_2
            val unused = e.h.c
            Unit
        }
        28 -> {
            val state = first as Ij.j_2
            val handlerCallback = second as Function1<Any?, Any?>
            val instance = third as BranchingLambda
            val result = state.g
            val params = state.h
            // g picks the route: Li.z1_2 sends h to handlerCallback, Li.H1_2 sends it to the
            // nested BranchingLambda, and any other type does nothing.
            if (result is Li.z1_2) {
                handlerCallback.invoke(params)
            } else if (result is Li.H1_2) {
                instance.invoke(params)
            }
            Unit
        }
        else -> {
            // This branch is the reverse test of kind 28: unless g is Li.z1_2, the text goes to
            // fallback; otherwise handlerCallback gets state.h and the text is ignored.
            val state = first as Ij.j_2
            val fallback = second as com.microblink.blinkid.ux.camera.compose.c_2
            val handlerCallback = third as Function1<Any?, Any?>
            val text = p1 as String
            if (state.g !is Li.z1_2) {
                fallback.invoke(text)
            } else {
                handlerCallback.invoke(state.h)
            }
            Unit
        }
    }
}
