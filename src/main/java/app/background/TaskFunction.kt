/*
 * Each instance is a () -> Any? whose branch is chosen by kind and whose four inputs are cast back
 * to the types that branch expects. The secondary constructors fix the argument order and kind for
 * camera pipe creation (1), moving work to the foreground (2) and chat content clicks (6). Other
 * kinds come through the primary constructor. Pairing a kind with values in the wrong order fails
 * with ClassCastException inside invoke.
 */
package app.background

import C7.D0_2

import Li.Failed
import Li.ImageMessage
import Li.MessageStatus
import Li.Sent

import R0.V0_2
import R0.W0_2

import U0.j0_2

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.os.Trace
import android.util.Log

import androidx.work.impl.foreground.SystemForegroundService

import com.microblink.blinkid.core.image.InputImage
import com.microblink.blinkid.core.session.BlinkIdProcessResult
import com.microblink.blinkid.core.session.BlinkIdScanningSession
import com.microblink.blinkid.ux.scanning.BlinkIdAnalyzer

import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executor

import app.chat2.ConversationFragment
import app.chat2.ConversationViewModel
import app.chat2.SwitchFunction

// Runs one of several small tasks, chosen by kind, on the four captured values.
class TaskFunction(
    @JvmField val p0: Any?,
    @JvmField val p1: Any?,
    @JvmField val p2: Any?,
    @JvmField val p3: Any?,
    @JvmField val kind: Int,
) : () -> Any? {
    /**
     * Reorders the arguments so that p0 is the context, p1 the thread config, p2 the factory and
     * p3 the nullable retry timeout, matching the casts in kind 1.
     */
    constructor(factory: CameraComponentFactory, context: Context, threadConfig: V.f_2?, retryTimeout: L.e_2?) :
        this(context, threadConfig, factory, retryTimeout, 1)
    /**
     * Puts the context first, so kind 2 reads p0 as the context and p1–p3 as the updater, the work
     * id and the foreground info.
     */
    constructor(
        foregroundUpdater: B5.p_2,
        uuid: UUID,
        foregroundInfo: s5.l_2,
        context: Context,
    ) : this(context, foregroundUpdater, uuid, foregroundInfo, 2)
    constructor(contentType: Vi.ContentType, fragment: ConversationFragment, item: Vi.ContentItem, url: String) :
        this(contentType, fragment, item, url, 6) {
        val emptyContext: ni.p_2 = ni.q_2.x
    }

    /**
     * Any kind outside 0–7 falls through to the position-update branch at the end, so such a kind
     * with non-Float values throws ClassCastException.
     */
    override fun invoke(): Any? {
        return when (kind) {
            7 -> {
                val container = p0 as Ij.ImageMessageContainer
                val onSent = p1 as com.microblink.blinkid.ux.camera.compose.c_2
                val message = p2 as ImageMessage
                val onFailed = p3 as app.chat2.FailedMessageHandler
                val status: MessageStatus = container.status
                // Only Sent and Failed trigger a callback. Any other status leaves both callbacks
                // unused, and the task still returns Unit.
                when (status) {
                    is Sent -> onSent.invoke(message.content)
                    is Failed -> onFailed.invoke(container.failure)
                    else -> {}
                }
                Unit
            }
            0 -> {
                val context = p0 as Context
                val threadConfig = p1 as V.f_2
                val adapter = p2 as CameraBridgeHandler
                val interopCallbacks = p3 as app.miraren.core.database.i_2
                // Reading the adapter's Lazy service forces the pipe to be built if it has not
                // been yet. That pipe then goes into the config together with the context, thread
                // settings, interop callbacks, lock and provider.
                Trace.beginSection("CameraFactoryAdapter#appComponent")
                val startTime = SystemClock.elapsedRealtimeNanos()
                val cameraPipe = (adapter.service as Lazy<*>).value as I.x_2
                val cameraCoordinator = adapter.lock
                val threadConfigurationProvider = adapter.provider
                val cameraPipeConfig = E.b(D0_2().apply {
                    a = context
                    b_2 = threadConfig
                    c = cameraPipe
                    d = interopCallbacks
                    e = cameraCoordinator
                    f = threadConfigurationProvider
                })
                if (Ra.g_2.u(3, "CXCP")) {
                    // Nanoseconds divided by 1E6 give milliseconds, so 2,345,000 ns is logged as
                    // 2.345 ms. The timing is only worked out when the CXCP check passes.
                    val durationMs = (SystemClock.elapsedRealtimeNanos() - startTime) / 1E6
                    Log.d("CXCP", "Created CameraFactoryAdapter in " + "%.3f ms".format(null as Locale?, durationMs))
                }
                Trace.endSection()
                cameraPipeConfig
            }
            3 -> {
                val sheetState = p0 as V0_2
                val first = p1 as w0.S_2
                val second = p2 as w0.S_2
                val third = p3 as w0.S_2
                // Copies the three w0.S_2 values into fields e, f and c of the sheet state.
                // Nothing is read or returned.
                sheetState.e = first
                sheetState.f = second
                sheetState.c = third
                Unit
            }
            4 -> {
                val sheetState = p0 as V0_2
                val scope = p1 as Eg.z_2
                val animatable = p2 as w0.b
                // onFinished is attached only on the fallback path below. An Expanded sheet that
                // has a PartiallyExpanded anchor launches two jobs and returns without it.
                val onFinished = p3 as () -> Any?
                if ((sheetState.d.g as j0_2).getValue() as W0_2 == W0_2.Expanded) {
                    val anchors = sheetState.d.d()
                    val partiallyExpanded = W0_2.PartiallyExpanded
                    if (anchors.a.containsKey(partiallyExpanded)) {
                        Eg.C_2.A(scope, null, null, B0.M_2(animatable, null, 29), 3)
                        Eg.C_2.A(scope, null, null, R0.j0_2(sheetState, null, 0), 3)
                        return Unit
                    }
                }
                // Every other state, such as a sheet that is already PartiallyExpanded, launches
                // R0.j0_2 variant 1 and attaches onFinished to the returned job through h0.
                Eg.C_2.A(scope, null, null, R0.j0_2(sheetState, null, 1), 3).h0(Fk.f_2(2, onFinished))
                Unit
            }
            6 -> {
                val emptyContext: ni.p_2 = ni.q_2.x
                val contentType = p0 as Vi.ContentType
                val fragment = p1 as ConversationFragment
                val item = p2 as Vi.ContentItem
                val url = p3 as String
                // For any content type except SURVEY, two view-model jobs start first: one with
                // the item id, then one with the url. Each job re-reads fragment.viewModel and is
                // skipped when it is null.
                if (contentType != Vi.ContentType.SURVEY) {
                    val viewModel: ConversationViewModel? = fragment.viewModel
                    if (viewModel != null) {
                        val itemId = item.id
                        Eg.C_2.A(androidx.lifecycle.U_2.i(viewModel), null, null, SwitchFunction(viewModel, itemId, null, 0), 3)
                    }
                    val currentViewModel: ConversationViewModel? = fragment.viewModel
                    if (currentViewModel != null) {
                        Eg.C_2.A(androidx.lifecycle.U_2.i(currentViewModel), null, null, S0.e_2(currentViewModel, url, null, 19), 3)
                    }
                }
                // This job runs for every content type, SURVEY included, on a scope taken from the
                // fragment.
                Eg.C_2.A(androidx.lifecycle.U_2.g(fragment), null, null, B5.ActionClickJob(fragment, url, item, contentType, null, 20), 3)
                Unit
            }
            // Passes the analyzer, the session, the result (which may be null) and the image to
            // BlinkIdAnalyzer.b and returns its result.
            5 -> BlinkIdAnalyzer.b(
                p0 as BlinkIdAnalyzer,
                p1 as BlinkIdScanningSession,
                p2 as BlinkIdProcessResult?,
                p3 as InputImage,
            )
            1 -> {
                val context = p0 as Context
                val threadConfig = p1 as V.f_2
                val factory = p2 as CameraComponentFactory
                val retryTimeout = p3 as L.e_2?
                try {
                    // The finally block ends this trace section even when building the pipe
                    // throws, and the exception still propagates.
                    Trace.beginSection("Create CameraPipe")
                    val start = SystemClock.elapsedRealtimeNanos()
                    val appContext = Y.d_2.a(context)
                    val executor: Executor = threadConfig.a
                    val dispatcher = Z.g_2(executor)
                    val threads = I.w_2(dispatcher, 119)
                    val interopCallbacks = factory.camera2InteropCallbacks
                    // The settings combine two values from the factory's shared interop callbacks
                    // with the retry timeout, which is null when create was given -1.
                    val pipeSettings = I.t_2(interopCallbacks.y as F.k_2, interopCallbacks.X as y9.d_2, retryTimeout)
                    val pipeConfig = I.u_2(appContext, threads, pipeSettings)
                    val cameraPipe = I.y_2.a(pipeConfig)
                    if (Ra.g_2.u(3, "CXCP")) {
                        val duration = (SystemClock.elapsedRealtimeNanos() - start) / 1E6
                        Log.d("CXCP", "Created CameraPipe in " + "%.3f ms".format(null as Locale?, duration))
                    }
                    cameraPipe
                } finally {
                    Trace.endSection()
                }
            }
            2 -> {
                val foregroundUpdater = p1 as B5.p_2
                val uuid = p2 as UUID
                val foregroundInfo = p3 as s5.l_2
                val context = p0 as Context
                val uuidString = uuid.toString()
                val workSpec = foregroundUpdater.c.c(uuidString)
                // Throws when no record exists for the id or when its b.a() check holds, so the
                // work is not moved to the foreground.
                if (workSpec == null || workSpec.b.a()) {
                    throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                }
                val processor = foregroundUpdater.b as t5.c_2
                // Holding processor.k groups the move from g to f, the wake-lock acquisition and
                // the service start into one step for anything else that locks k.
                synchronized(processor.k) {
                    s5.t_2.d().e(t5.c_2.l, "Moving WorkSpec ($uuidString) to the foreground")
                    // When the id is not in g, nothing is moved or started, but the notify intent
                    // below is still sent.
                    val remove = processor.g.remove(uuidString) as t5.D_2?
                    if (remove != null) {
                        // A wake lock is acquired only while processor.a is null, so later
                        // promotions reuse the first one.
                        if (processor.a == null) {
                            val wakeLock = B5.l_2.a(processor.b_2)
                            processor.a = wakeLock
                            wakeLock.acquire()
                        }
                        processor.f.put(uuidString, remove)
                        val startIntent = z5.b.c(
                            processor.b_2,
                            L.h_2.i(remove.a),
                            foregroundInfo
                        )
                        processor.b_2.startForegroundService(startIntent)
                    }
                }
                val generationalId: A5.l_2 = L.h_2.i(workSpec)
                val tag = z5.b.z0
                // Sends ACTION_NOTIFY to SystemForegroundService with the notification id, the
                // service type, the notification, and the work's id and generation. The task then
                // returns null.
                val intent = Intent(context, SystemForegroundService::class.java)
                intent.setAction("ACTION_NOTIFY")
                intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a)
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b)
                intent.putExtra("KEY_NOTIFICATION", foregroundInfo.c)
                intent.putExtra("KEY_WORKSPEC_ID", generationalId.a)
                intent.putExtra("KEY_GENERATION", generationalId.b)
                context.startService(intent)
                null
            }
            else -> {
                val newX = p0 as Float
                val holder = p1 as w0.C_2
                val newY = p2 as Float
                val animation = p3 as w0.B_2
                // A change in either coordinate is enough. Going from (10, 20) to (10, 25) stores
                // both values, builds a new w0.Z_2 from the animation for 10 and 25, sets x0.b and
                // v0, and clears Z. An identical pair changes nothing.
                if (!newX.equals(holder.x) || !newY.equals(holder.y)) {
                    holder.x = newX
                    holder.y = newY
                    holder.Y = w0.Z_2(animation, w0.c_2.j, newX, newY, null)
                    holder.x0.b.setValue(true)
                    holder.Z = false
                    holder.v0 = true
                }
                Unit
            }
        }
    }
}
