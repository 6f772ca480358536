/*
 * Stores an integer role code and three untyped slots, filled by whichever constructor is used,
 * and each method reads the slots by casting them to the types that its role put there. Calling a
 * method on a holder built for another role therefore fails at the first cast. Some roles work
 * alone, such as the sorted entry cache, the telemetry rate limiter and the receipt text builder.
 * Others forward work to call executors, the UI thread or image parsers. Mutable state lives only
 * in the slots, and only a few methods guard it with locks or atomics.
 */
package app.util.shared

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.WindowManager
import apiclient.TelemetryClient
import apisettings.ApiSettings
import app.chat.MessageReceipt
import app.chat.ReceiptIcon
import app.conversation.flow.MessageDirection
import app.conversation.model.ContentType
import app.conversation.model.ConversationMessage
import app.conversation.model.Failed
import app.conversation.model.FailureReason
import app.conversation.model.Rejected
import app.conversation.model.Sending
import app.conversation.model.Sent
import app.conversation.model.Unavailable
import app.support.DateUtils
import attachments.AttachmentSlots
import be.alvirel.mobileappclient.R
import binder.BinderProxy
import buffers.RingBuffer
import bundle.DownloadTask
import cache.LinkedEntry
import callbacks.TaskListener
import camexec.CameraExecutors
import camlog.CamLogger
import capture.CaptureSession
import checks.Checks
import clock.ClockFunction
import closing.Closeables
import collections.EmptyItems
import com.bumptech.glide.load.ImageHeaderParser
import com.facebook.imagepipeline.producers.P_2
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.google.android.gms.internal.measurement.M2_2
import com.google.android.gms.internal.measurement.Q2_2
import com.google.android.gms.internal.measurement.Y4_2
import com.google.android.gms.internal.measurement.a5_2
import com.google.android.gms.internal.measurement.b5_2
import com.google.android.gms.internal.measurement.c5_2
import com.google.android.gms.internal.measurement.g0_2
import com.google.android.gms.internal.measurement.j6
import com.google.android.gms.internal.measurement.k6_2
import common.RemoteCall
import composer.ComposerState
import connection.Call
import content.ColorLoader
import core.MeasurementHost
import core.MessageProducer
import core.NetworkCallback
import core.UploadController
import devtools.ProgressUpdateRunnable
import dispatch.TransportContext
import edge.OutputTransform
import edge.SurfaceEdge
import edge.SurfaceProcessor
import encoders.Encoder
import encoders.EncodingException
import encoders.ObjectEncoder
import encoding.ObjectEncoderContext
import errors.WrappedCause
import executors.MainExecutor
import failures.AppException
import fetch.FetchState
import fetch.HttpFetcher
import fonts.FontLoader
import futures.CallbackListener
import futures.FutureCallback
import futures.Futures
import glideutil.ArgumentChecks
import glideutil.PassthroughInputStream
import handlers.EdgeCallback
import headers.HeaderParsing
import holders.SlotHolder
import holders.TextState
import host.AppContext
import http.Callback
import http.Response
import imageheader.HeaderParsers
import imageio.BitmapDecoder
import imageio.BufferedImageStream
import imageio.ImageReader
import imaging.DiscardListener
import insight.DiagnosticBuilder
import iostream.BufferedSink
import iostream.BufferedSource
import iostream.Sink
import iostream.Source
import iostream.StreamPair
import iostream.Streams
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.functions.Function0
import listeners.ListenerHolder
import loaders.Engine
import loaders.EngineJob
import locale.LocaleProvider
import logging.Logger
import parsers.HeaderParser
import pipeline.OutputSpec
import pool.ArrayPool
import prefs.DisplayPreferences
import registry.ListenerRegistry
import requests.ResourceCallback
import rpc.Attributes
import rpc.ClientCallListener
import rpc.Metadata
import rpc.MethodType
import rpc.Status
import rpc.StatusCode
import rpc.SubchannelOptions
import scheduling.Priority
import surface.OutConfig
import tasks.TaskExecutors
import telemetry.MethodInvocation
import telemetry.TelemetryData
import telemetry.TelemetryOptions
import threads.Threads
import tracing.Trace
import transport.ClientCall
import transport.CloseTask
import transport.ListenerTask
import transport.ReadyTask
import transport.RpcProgress
import transport.StreamListener
import validation.Guards
import video.CaptureRequest
import video.RequestQueue
import video.SensorInfo
import widget.DrawableManager
import widget.FontCallback

/**
 * Multi-purpose holder: depending on [type], the three slots carry the objects of one of
 * several roles (builder, listener, typed-array wrapper, stream adapter and so on).
 */
class TaggedHolder : RemoteCall<Any?, Any?>, StreamPair, NetworkCallback, RingBuffer, Callback,
    FutureCallback<Any?>, ImageReader, StreamListener, Cloneable {

    /**
     * Fixed at construction; clone and toString switch on it to decide between role-specific and
     * default behaviour, and constructors that take no code hard-wire their own value.
     */
    @JvmField
    val type: Int

    /**
     * First slot; its type depends on the role, for example a backend name string, an
     * AtomicBoolean, a deque, a Context or a wrapped image stream.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot; holds the list head in removeNode, the TypedArray for resource lookups, the
     * lock object for popLast, or the buffered source for stream pairs.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third slot; holds the list tail in removeNode, the ClientCall for RPC callbacks, the clock
     * for receipts, the header parser list, or the lazily created TypedValue in getFont.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Differs from the next constructor only in parameter order and in typing primary as
     * Serializable, which lets callers with a Serializable first value pick the slot mapping they
     * need.
     */
    constructor(tertiary: Any?, primary: Serializable?, secondary: Any?, type: Int) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    constructor(primary: Any?, secondary: Any?, tertiary: Any?, type: Int) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Builds the telemetry role used by logApiCall; the tertiary -1 marks "never logged", so the
     * first logApiCall always sends.
     */
    constructor(context: Context, service: MeasurementHost?) {
        this.type = 11
        this.tertiary = AtomicLong(-1L)
        val options = TelemetryOptions("measurement:api")
        this.secondary = TelemetryClient(context, null, TelemetryClient.API, options, ApiSettings.DEFAULT)
        this.primary = service
    }

    /**
     * Keeps the given event in primary and a separate clone in secondary, so later changes to one
     * do not show in the other, and starts with an empty event list.
     */
    constructor(event: com.google.android.gms.internal.measurement.b) {
        this.type = 3
        this.primary = event
        this.secondary = event.clone()
        this.tertiary = ArrayList<Any?>()
    }

    /**
     * Reads the window manager once from the React context so later callers need not look it up
     * again.
     */
    constructor(reactContext: ReactContext) {
        this.type = 1
        this.primary = reactContext
        val systemService = reactContext.getSystemService("window")
        this.secondary = systemService as WindowManager
    }

    /**
     * Wraps both ends of the pair in buffered adapters that source() and sink() return, while
     * cancel still goes to the unwrapped pair kept in primary.
     */
    constructor(streams: StreamPair) {
        this.type = 7
        this.primary = streams
        this.secondary = Streams.bufferSource(streams.source())
        this.tertiary = Streams.bufferSink(streams.sink())
    }

    /**
     * Builds the role read by buildStatusMessage, which needs the app context in primary, the
     * display preferences in secondary and a clock in tertiary.
     */
    constructor(appContext: AppContext?, preferences: DisplayPreferences?) {
        this.type = 25
        val clock = ClockFunction(3)
        this.primary = appContext
        this.secondary = preferences
        this.tertiary = clock
    }

    /**
     * Fills the slots according to the code; codes 23, 28 and 29 leave some or all slots null, and
     * any code without a case gets three fresh WeakHashMaps.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            3 -> {
                // Two distinct empty events, so the copy in secondary never aliases primary.
                this.primary = com.google.android.gms.internal.measurement.b("", 0L, null)
                this.secondary = com.google.android.gms.internal.measurement.b("", 0L, null)
                this.tertiary = ArrayList<Any?>()
            }
            5 -> {
                // Starts false; cacheEntries flips it on its first call with non-empty keys so its
                // one-time registration happens once per holder.
                this.primary = AtomicBoolean(false)
                ConcurrentHashMap<Any, Any>()
                this.secondary = ConcurrentHashMap<Any, Any>()
                ConcurrentHashMap<Any, Any>()
                this.tertiary = ConcurrentHashMap<Any, Any>()
            }
            16 -> {
                this.primary = SlotHolder(0)
                this.secondary = SlotHolder(1)
                this.tertiary = TextState("", "", false, null, null, null)
            }
            23 -> {}
            28 -> {
                val attachments = AttachmentSlots(null, null, null, null, null)
                val empty = EmptyItems.INSTANCE
                this.tertiary = ComposerState("", null, null, "", empty, null, null, null, null, null, null, null, attachments)
            }
            29 -> {
                this.primary = SparseArray<Any?>()
            }
            else -> {
                this.primary = WeakHashMap<Any, Any>()
                this.secondary = WeakHashMap<Any, Any>()
                this.tertiary = WeakHashMap<Any, Any>()
            }
        }
    }

    /**
     * The bare object in secondary exists only as the monitor popLast locks on, keeping deque
     * access from several threads serialized.
     */
    constructor(listener: DiscardListener?) {
        this.type = 6
        this.secondary = Any()
        this.primary = ArrayDeque<Any?>(3)
        this.tertiary = listener
    }

    /**
     * Pairs a Context with styled attributes for getColorStateList, getDrawable, getCachedDrawable
     * and getFont; recycleArray releases the array once these are done.
     */
    constructor(context: Context?, typedArray: TypedArray?) {
        this.type = 27
        this.primary = context
        this.secondary = typedArray
    }

    /**
     * Sensor info is only applied in linkOutputEdge when the input edge has a camera transform.
     */
    constructor(sensorInfo: SensorInfo?, processor: SurfaceProcessor?) {
        this.type = 8
        this.secondary = sensorInfo
        this.primary = processor
    }

    /**
     * Both arguments are checked before use so a missing pool or parser list fails here rather
     * than at the first header read; primary wraps the stream together with the pool.
     */
    constructor(stream: PassthroughInputStream?, parsers: ArrayList<*>?, byteArrayPool: ArrayPool?) {
        this.type = 20
        ArgumentChecks.requireNonNull("Argument must not be null", byteArrayPool)
        this.secondary = byteArrayPool
        ArgumentChecks.requireNonNull("Argument must not be null", parsers)
        this.tertiary = parsers
        this.primary = com.bumptech.glide.load.data.h_2(stream, byteArrayPool)
    }

    constructor(engine: Engine?, callback: ResourceCallback?, job: EngineJob?) {
        this.type = 10
        this.tertiary = engine
        this.secondary = callback
        this.primary = job
    }

    /**
     * The ClientCall in tertiary supplies the executor and call options used by onHeaders,
     * onTrailers, halfClose and applyDeadline.
     */
    constructor(call: ClientCall?, listener: ClientCallListener?) {
        this.type = 21
        this.tertiary = call
        this.primary = listener
    }

    /**
     * Every argument is required; newBuilder supplies an empty Attributes and an empty options
     * table so a builder-made instance can pass these checks.
     */
    constructor(addresses: List<*>?, attrs: Attributes?, customOptions: Array<Array<Any?>>?) {
        this.type = 18
        Guards.checkNotNull("addresses are not set", addresses)
        this.primary = addresses
        Guards.checkNotNull("attrs", attrs)
        this.secondary = attrs
        Guards.checkNotNull("customOptions", customOptions)
        this.tertiary = customOptions
    }

    /**
     * Posts a task with the dialog only when one is showing, clears the in-flight flag, logs,
     * posts the error to the UI thread and finally reports the failure to the download task's
     * callback.
     */
    fun onBundleDownloadFailed(e: AppException) {
        val supportManager = primary as com.facebook.react.devsupport.a_2
        val dialog = supportManager.d
        if (dialog != null) {
            UiThreadUtil.runOnUiThread(com.facebook.react.devsupport.j_2(0, dialog))
        }
        // Clear the in-flight download flag
        supportManager.v = false
        Logger.error("ReactNative", "Unable to download JS bundle", e)
        UiThreadUtil.runOnUiThread(com.facebook.react.devsupport.g_2(e, supportManager, 2))
        (tertiary as DownloadTask).callback.onFailure(e)
    }

    /**
     * Does nothing when no dialog is shown; otherwise the progress update runs on the UI thread,
     * because dialog state must not be touched from the calling thread.
     */
    fun reportJsError(message: String?, originalMessage: Int?, cookie: Int?, frameIndex: Int?) {
        val dialog = (primary as com.facebook.react.devsupport.a_2).d
        if (dialog != null) {
            UiThreadUtil.runOnUiThread(ProgressUpdateRunnable(frameIndex, originalMessage, cookie, dialog, message))
        }
    }

    /** Unlinks [entry] from the list whose head and tail are kept in the secondary and tertiary slots. */
    @Synchronized
    fun removeNode(entry: LinkedEntry) {
        // Neighbours are read before the entry's own links are cleared, because clearing first
        // would lose them.
        val prev = entry.prev
        val next = entry.next
        if (prev != null) {
            prev.next = next
        }
        if (next != null) {
            next.prev = prev
        }
        entry.prev = null
        entry.next = null
        // Moving the head and tail pointers keeps the list consistent; removing the only node sets
        // both head and tail to null, since its prev and next are both null.
        if (entry === secondary) {
            secondary = next
        }
        if (entry === tertiary) {
            tertiary = prev
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // Forwards the network failure, together with the call and the callback in tertiary, to
        // the fetcher's shared error handler so success and failure end in the same place.
        HttpFetcher.handleException(secondary as HttpFetcher, call, e, tertiary as P_2)
    }

    /**
     * Must be called once the attribute lookups are finished; the TypedArray cannot be used
     * afterwards.
     */
    fun recycleArray() {
        (secondary as TypedArray).recycle()
    }

    /**
     * Rejects null at once so build only has to check for a backend name that was never set.
     */
    fun setBackendName(str: String?) {
        if (str == null) {
            throw NullPointerException("Null backendName")
        }
        primary = str
    }

    /**
     * Removes the listener from the key's list and writes the list back only when it still holds
     * entries; a missing list is left alone.
     */
    fun removeListener() {
        val registry = primary as ListenerRegistry
        val key = secondary as String
        val list = registry.get(key) as MutableList<Any?>?
        if (list != null) {
            list.remove(tertiary as Function0<*>)
        }
        if (list != null && !list.isEmpty()) {
            registry.put(key, list)
        }
    }

    /**
     * Stores the message bytes under [name] and, for every key, keeps the entries sorted by
     * name so they can be binary-searched; the per-key updates are lock-free.
     */
    fun cacheEntries(message: com.google.android.gms.internal.measurement.U_2, keys: Set<*>, name: String) {
        // getAndSet makes this block run at most once per holder, and only when there is at least
        // one key.
        if (!keys.isEmpty() && !(primary as AtomicBoolean).getAndSet(true)) {
            // Double-checked locking: the unlocked check avoids taking the class lock once the
            // shared instance exists, and the locked re-check stops two threads from both creating
            // it.
            if (Q2_2.X == null) {
                synchronized(Q2_2::class.java) {
                    if (Q2_2.X == null) {
                        Q2_2.X = Q2_2(0)
                    }
                }
            }
            val registry = Q2_2.X
            val hook = g0_2(14)
            (registry.y as CopyOnWriteArrayList<Any?>).add(0, hook)
        }
        val bytes = message.l()
        (secondary as ConcurrentHashMap<String, Any?>).compute(name, j6(bytes))
        outer@ for (key in keys as Set<String>) {
            // putIfAbsent returns null when the key was new; in that case the fresh single-entry
            // reference is already in place and the loop moves on to the next key.
            val reference = (tertiary as ConcurrentHashMap<String, AtomicReference<Any?>>)
                .putIfAbsent(key, AtomicReference<Any?>(k6_2(bytes, name)))
            if (reference != null) {
                while (true) {
                    val current = reference.get()
                    val updated: Array<k6_2?>
                    // A slot holds either one entry or, after a second distinct name, a sorted
                    // array; a single entry is promoted to a two-element array ordered by name.
                    if (current is k6_2) {
                        if (name == current.x) {
                            current.a(bytes)
                            break
                        }
                        val added = k6_2(bytes, name)
                        updated = if (name.compareTo(current.x) < 0) {
                            arrayOf<k6_2?>(added, current)
                        } else {
                            arrayOf<k6_2?>(current, added)
                        }
                    } else {
                        val entries = current as Array<k6_2?>
                        // A negative result encodes the insertion point as -(point)-1, and inv()
                        // recovers it; with two entries and a name after both, index is -3 and
                        // insertAt is 2.
                        val index = Arrays.binarySearch(entries, name)
                        if (index >= 0) {
                            entries[index]!!.a(bytes)
                            break
                        }
                        val insertAt = index.inv()
                        val length = entries.size
                        val newLength = length + 1
                        val tail = length - insertAt
                        // When the new name sorts last (tail 0) a plain grow-and-append copy is
                        // enough; otherwise the elements from insertAt onward shift right by one
                        // to open the gap.
                        if (tail == 0) {
                            updated = Arrays.copyOf(entries, newLength)
                        } else {
                            updated = arrayOfNulls(newLength)
                            System.arraycopy(entries, 0, updated, 0, insertAt)
                            System.arraycopy(entries, insertAt, updated, insertAt + 1, tail)
                        }
                        updated[insertAt] = k6_2(bytes, name)
                    }
                    // A successful swap moves on to the next key; if the swap fails but the slot
                    // still holds the same value, the swap is retried, and if another thread
                    // changed it the outer loop rebuilds from the new value.
                    do {
                        if (reference.compareAndSet(current, updated)) {
                            continue@outer
                        }
                    } while (reference.get() === current)
                }
            }
        }
    }

    /** Logs the API call at most once every 30 minutes. */
    @Synchronized
    fun logApiCall(resultCode: Int, detailCode: Int, startMillis: Long, endMillis: Long) {
        // Elapsed realtime is used because it keeps running in deep sleep and does not jump with
        // wall-clock changes.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val lastLogged = tertiary as AtomicLong
        // 1800000 ms is 30 minutes; with a last log at 1,000,000 and now 2,700,000 the gap of
        // 1,700,000 is too small, so nothing is sent.
        if (lastLogged.get() == -1L || elapsedRealtime - lastLogged.get() > 1800000L) {
            val task = (secondary as TelemetryClient)
                .log(TelemetryData(0, Arrays.asList(MethodInvocation(36301, resultCode, 0, startMillis, endMillis, null, null, 0, detailCode))))
            // This method only reads the timestamp; the listener attached to the log task is given
            // this holder and the current time.
            val listener = TaskListener(this, elapsedRealtime, 6)
            task.addListener(TaskExecutors.DEFAULT, listener)
            return
        }
    }

    /**
     * Clearing the pending future tells the capture session that the submitted work has finished.
     */
    override fun onResult(result: Any?) {
        (tertiary as CaptureSession).pendingFuture = null
    }

    override fun accept(client: Any?, completionSource: Any?) {
        // The name and then the callback are written into the parcel in that order before the
        // transaction is sent, so the reader on the binder side must read them in that order.
        val service: BinderProxy = (client as c5_2).m() as b5_2
        val callback = Y4_2(primary as a5_2, tertiary as ListenerHolder)
        val name = secondary as String
        val parcel = service.obtainData()
        parcel.writeString(name)
        M2_2.c(parcel, callback)
        service.transact(parcel, 28)
    }

    fun build(): TransportContext {
        // Missing names are collected before throwing, so both being null gives "Missing required
        // properties: backendName priority"; the secondary extras may stay null.
        var missing: String
        if (primary as String? == null) {
            missing = " backendName"
        } else {
            missing = ""
        }
        if (tertiary as Priority? == null) {
            missing = missing + " priority"
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return TransportContext(primary as String, secondary as ByteArray?, tertiary as Priority)
    }

    /**
     * Returns the buffered wrapper made in the constructor, not the raw source, so reads share one
     * buffer.
     */
    override fun source(): Source {
        return secondary as BufferedSource
    }

    override fun cancel() {
        (primary as StreamPair).cancel()
    }

    /**
     * Only type 3 is copied deeply: a new holder is built from a clone of primary and every event
     * in the list is cloned; other roles get a shallow copy whose slots share objects with this
     * one.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return when (type) {
            3 -> {
                val clone = TaggedHolder((primary as com.google.android.gms.internal.measurement.b).clone())
                for (event in tertiary as ArrayList<com.google.android.gms.internal.measurement.b>) {
                    (clone.tertiary as ArrayList<Any?>).add(event.clone())
                }
                clone
            }
            else -> super.clone()
        }
    }

    /**
     * Opens the trace scope before deadline handling; applyDeadline closes it and hands closing to
     * the call executor.
     */
    override fun startCall(status: Status, progress: RpcProgress?, trailers: Metadata) {
        Trace.startTask()
        Trace.linkIn()
        applyDeadline(status, trailers)
    }

    fun applyDeadline(status: Status, trailers: Metadata) {
        val outerThis = tertiary as ClientCall
        var timeout = outerThis.callOptions.deadline
        if (timeout == null) {
            timeout = null
        }
        var finalStatus = status
        var finalTrailers = trailers
        // A cancellation that comes at or after an expired deadline is reported as
        // DEADLINE_EXCEEDED with the stream's timeout insight, and with new empty trailers in
        // place of the received ones.
        if (finalStatus.code == StatusCode.CANCELLED && timeout != null && timeout.isExpired()) {
            val insight = DiagnosticBuilder(4)
            outerThis.stream.appendTimeoutInsight(insight)
            finalStatus = Status.DEADLINE_EXCEEDED.augmentDescription("ClientCall was cancelled at or after deadline. $insight")
            finalTrailers = Metadata()
        }
        Trace.linkOut()
        // Closing runs on the call's executor so listener callbacks keep that executor's ordering
        // instead of running on the transport thread.
        outerThis.callExecutor.execute(CloseTask(this, finalStatus, finalTrailers))
    }

    /**
     * Builds the output spec from the input edge's resolution and the output config's crop,
     * rotation, mirroring and format, then links the output edge's surface through an async
     * transform on the main thread.
     */
    fun linkOutputEdge(baseNode: SurfaceEdge, entry: Map.Entry<*, *>) {
        val value = entry.value as SurfaceEdge
        CamLogger.debug("SurfaceProcessorNode", "     -> outputEdge = $value")
        val size = baseNode.streamSpec.resolution
        val rect = (entry.key as OutConfig).cropRect
        val sensorInfo: SensorInfo? = if (baseNode.hasCameraTransform) secondary as SensorInfo else null
        val rotation = (entry.key as OutConfig).rotationDegrees
        val mirroring = (entry.key as OutConfig).mirroring
        val outputSpec = OutputSpec(size, rect, sensorInfo, rotation, mirroring)
        val format = (entry.key as OutConfig).format
        // These checks must pass before the consumer flag is set; a second link attempt on the
        // same edge fails the state check.
        Threads.checkMainThread()
        value.checkNotClosed()
        Checks.checkState("Consumer can only be linked once.", !value.consumerLinked)
        value.consumerLinked = true
        val settableSurface = value.settableSurface
        val future = Futures.transformAsync(
            settableSurface.surfaceFuture(),
            OutputTransform(value, settableSurface, format, outputSpec, null),
            CameraExecutors.mainThreadExecutor()
        )
        // The callback is added as a listener on the transformed future, so it runs on the main
        // executor once the output surface is ready or has failed.
        val callback = EdgeCallback(5, this, value)
        val executor: MainExecutor = CameraExecutors.mainThreadExecutor()
        future.addListener(CallbackListener(0, future, callback), executor)
    }

    @Throws(IOException::class)
    override fun getOrientation(): Int {
        val list = tertiary as List<*>
        val stream = (primary as com.bumptech.glide.load.data.h_2).y as BufferedImageStream
        // The shared stream may have been advanced by an earlier parser call, so it is rewound
        // first; getImageType and decodeBitmap do the same.
        stream.reset()
        return HeaderParsers.getOrientation(list, stream, secondary as ArrayPool)
    }

    /**
     * Clears the pending future first, then re-queues every pending request in list order and
     * empties the list so none is re-queued twice.
     */
    override fun onError(e: Throwable) {
        (tertiary as CaptureSession).pendingFuture = null
        val list = primary as ArrayList<*>
        if (!list.isEmpty()) {
            for (request in list as ArrayList<CaptureRequest>) {
                (secondary as RequestQueue).requeue(request)
            }
            list.clear()
        }
    }

    /**
     * Both header and trailer callbacks open and close their trace link, then move delivery onto
     * the call's executor wrapped in a ListenerTask.
     */
    override fun onHeaders(producer: MessageProducer) {
        val call = tertiary as ClientCall
        Trace.startTask()
        Trace.linkIn()
        Trace.linkOut()
        call.callExecutor.execute(ListenerTask(this, producer))
    }

    override fun onTrailers(trailers: Metadata) {
        val call = tertiary as ClientCall
        Trace.startTask()
        Trace.linkIn()
        Trace.linkOut()
        call.callExecutor.execute(ListenerTask(this, trailers))
    }

    /**
     * Locks on the object made in the constructor; on an empty deque ArrayDeque.removeLast throws
     * NoSuchElementException.
     */
    fun popLast(): Any? {
        synchronized(secondary as Any) {
            return (primary as ArrayDeque<*>).removeLast()
        }
    }

    @Throws(IOException::class)
    fun encode(value: Any?, stream: ByteArrayOutputStream) {
        val encoders = primary as HashMap<Any?, Any?>
        val context = ObjectEncoderContext(stream, encoders, secondary as HashMap<Any?, Any?>, tertiary as ObjectEncoder)
        // A null value writes nothing; the context is built first but left unused in that case.
        if (value == null) {
            return
        }
        // Lookup is by the exact runtime class, so a subclass with no entry of its own throws
        // EncodingException even if its parent class has an encoder.
        val encoder: Encoder? = encoders[value.javaClass] as ObjectEncoder?
        if (encoder == null) {
            throw EncodingException("No encoder for " + value.javaClass.toString())
        }
        encoder.encode(value, context)
    }

    @Throws(IOException::class)
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        val stream = (primary as com.bumptech.glide.load.data.h_2).y as BufferedImageStream
        stream.reset()
        return BitmapDecoder.decode(stream, options, this)
    }

    /**
     * Posts a ReadyTask only for client-streaming and bidirectional methods; unary and
     * server-streaming calls return without doing anything.
     */
    override fun halfClose() {
        val outerThis = tertiary as ClientCall
        val methodType = outerThis.method.type as MethodType
        if (methodType != MethodType.UNARY && methodType != MethodType.SERVER_STREAMING) {
            Trace.startTask()
            Trace.linkIn()
            Trace.linkOut()
            outerThis.callExecutor.execute(ReadyTask(this))
            return
        }
    }

    /**
     * A resource id of 0 means no resource, so the TypedArray's own value is used; a resource
     * whose load returns null also falls back to it.
     */
    fun getColorStateList(i: Int): ColorStateList? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(i)) {
            val resourceId = typedArray.getResourceId(i, 0)
            if (resourceId != 0) {
                val colorStateList = ColorLoader.load(primary as Context, resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        return typedArray.getColorStateList(i)
    }

    /**
     * The source argument is ignored; the controller always receives true, plus the request data
     * kept in primary and secondary.
     */
    override fun notifyResult(source: String?, status: Int, error: Throwable?, body: ByteArray?, headers: Map<*, *>?) {
        (tertiary as UploadController).handleUploadResult(
            true,
            status,
            error,
            body,
            primary as String?,
            secondary as ArrayList<*>?,
            headers
        )
    }

    @Throws(IOException::class)
    override fun hasAlpha(): Boolean {
        val list = tertiary as List<*>
        val stream = (primary as com.bumptech.glide.load.data.h_2).y as BufferedImageStream
        stream.reset()
        val byteArrayPool = secondary as ArrayPool
        // Marking 5242880 bytes (5 MiB) lets each parser read ahead and still be rewound to the
        // same start.
        stream.mark(5242880)
        val size = list.size
        for (i in 0 until size) {
            val parser = list[i] as HeaderParser
            // The finally block rewinds even if a parser throws, so the next parser starts from
            // the start too; the first parser to return true ends the search, and an empty list
            // gives false.
            val found = try {
                parser.hasJpegMpf(stream, byteArrayPool)
            } finally {
                stream.reset()
            }
            if (found) {
                return true
            }
        }
        return false
    }

    /**
     * Capping the mark limit at the current buffer size keeps the stream from enlarging its buffer
     * for later marks; the stream is locked while the field is written.
     */
    override fun stopGrowingBuffers() {
        val stream = (primary as com.bumptech.glide.load.data.h_2).y as BufferedImageStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageHeaderParser.ImageType {
        val list = tertiary as List<*>
        val stream = (primary as com.bumptech.glide.load.data.h_2).y as BufferedImageStream
        stream.reset()
        return HeaderParsers.getType(list, stream, secondary as ArrayPool)
    }

    /**
     * Returns the buffered sink wrapper built in the constructor.
     */
    override fun sink(): Sink {
        return tertiary as BufferedSink
    }

    /**
     * Only type 18 prints its addresses, attributes and the options table in full; other roles use
     * the default identity string.
     */
    override fun toString(): String {
        return when (type) {
            18 -> {
                val helper = Guards.toStringHelper(this)
                helper.add("addrs", primary as List<*>?)
                helper.add("attrs", secondary as Attributes?)
                helper.add("customOptions", Arrays.deepToString(tertiary as Array<Array<Any?>>))
                helper.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Non-zero resource ids are loaded through the helper with the stored context; otherwise the
     * TypedArray's drawable is returned.
     */
    fun getDrawable(i: Int): Drawable? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(i)) {
            val resourceId = typedArray.getResourceId(i, 0)
            if (resourceId != 0) {
                return com.bumptech.glide.c_2.h(primary as Context, resourceId)
            }
        }
        return typedArray.getDrawable(i)
    }

    /**
     * Unlike getDrawable this returns null when there is no resource id; the manager is locked
     * while the drawable is fetched.
     */
    fun getCachedDrawable(i: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(i)) {
            val resourceId = (secondary as TypedArray).getResourceId(i, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val context = primary as Context
                val drawable = synchronized(manager) {
                    manager.resourceManager.getDrawable(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        val callback = tertiary as P_2
        val fetcher = secondary as HttpFetcher
        val state = primary as FetchState
        // The response time is stamped before any checks, so it is recorded for error responses
        // too.
        state.responseTime = SystemClock.elapsedRealtime()
        val body = response.body
        if (body != null) {
            try {
                try {
                    if (!response.isSuccessful) {
                        val message = "Unexpected HTTP code $response"
                        HttpFetcher.handleException(fetcher, call, IOException(message, WrappedCause(16)), callback)
                    } else {
                        val header = response.headers.get("Content-Range")
                        val range = HeaderParsing.parseContentRange(header)
                        // Only a partial range is recorded on the fetch state
                        if (range != null && (range.from != 0 || range.to != Int.MAX_VALUE)) {
                            state.range = range
                            state.flags = 8
                        }
                        // An unknown length (negative, for example -1) is passed to the callback
                        // as 0.
                        val length = if (body.contentLength() < 0L) 0 else body.contentLength().toInt()
                        callback.c(body.byteStream(), length)
                    }
                } catch (e: Exception) {
                    HttpFetcher.handleException(fetcher, call, e, callback)
                }
            } catch (e: Throwable) {
                // An error from the handling above closes the body with the throwable attached and
                // is rethrown; on the normal path the body is closed right after handling.
                try {
                    throw e
                } finally {
                    Closeables.closeFinally(body, e)
                }
            }
            body.close()
            return
        }
        // A missing body is reported as an IOException through the same handler as HTTP errors.
        val message = "Response body null: $response"
        HttpFetcher.handleException(fetcher, call, IOException(message, WrappedCause(16)), callback)
    }

    fun getFont(index: Int, style: Int, callback: FontCallback?): Typeface? {
        val resourceId = (secondary as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            // The TypedValue is created on first use and kept in tertiary, so later font lookups
            // reuse it.
            if (tertiary as TypedValue? == null) {
                tertiary = TypedValue()
            }
            val context = primary as Context
            val value = tertiary as TypedValue
            // A restricted context cannot load resources, so null is returned just as when no font
            // resource is set.
            if (!context.isRestricted) {
                return FontLoader.load(context, resourceId, value, style, callback, true, false)
            }
        }
        return null
    }

    /**
     * Scans rows in order and returns column 1 of the first row whose column 0 equals
     * SubchannelOptions.KEY, or null when no row matches.
     */
    fun findEntryValue(): Any? {
        val options = tertiary as Array<Array<Any?>>
        for (i in options.indices) {
            val key = options[i][0]
            if (SubchannelOptions.KEY.equals(key)) {
                return options[i][1]
            }
        }
        return null
    }

    fun buildStatusMessage(messageStatus: ConversationMessage, state: MessageDirection): MessageReceipt {
        val windowState = secondary as DisplayPreferences
        val recordError = windowState.is24Hour
        val history = windowState.localeProvider as LocaleProvider
        val resources = (primary as AppContext).context
        val date = messageStatus.createdAt
        val error = messageStatus.status
        val clock = tertiary as Function0<Date>
        // Messages from the last minute get the "just now" style text
        val outboundError = DateUtils.toEpochMillis(clock.invoke()) - DateUtils.toEpochMillis(date) <= TimeUnit.MINUTES.toMillis(1L)
        // Each supported status has one icon; any other status type throws, so new statuses must
        // be added here.
        val leadingSlot: ReceiptIcon = when {
            error is Unavailable -> ReceiptIcon.NO_ICON
            error is Sending -> ReceiptIcon.TAIL_SENDING
            error is Sent -> ReceiptIcon.TAIL_SENT
            error is Failed || error is Rejected -> ReceiptIcon.FAILED
            else -> throw AppException(16)
        }

        // For outbound messages the specific statuses win over time, so a failed message shows
        // "tap to retry" even within the first minute; a Sent message from 30 seconds ago shows
        // "sent just now", and from 5 minutes ago "sent at" with the formatted date.
        val statusText = if (state == MessageDirection.OUTBOUND) when {
            error is Sending -> resources.getString(R.string.zuia_label_sending)
            error is Failed && error.reason == FailureReason.CONTENT_TOO_LARGE -> resources.getString(
                R.string.zuia_label_file_too_large, 50
            )
            error is Failed -> resources.getString(R.string.zuia_label_tap_to_retry)
            error is Unavailable -> resources.getString(R.string.zuia_label_unavailable)
            error is Rejected -> resources.getString(R.string.zuia_label_rejected)
            outboundError -> resources.getString(R.string.zuia_label_sent_just_now)
            else -> resources.getString(R.string.zuia_label_sent_at, DateUtils.formatRelative(date, history.current(), recordError))
        }
        else if (error is Failed && (messageStatus.content.kind == ContentType.FORM || messageStatus.content.kind == ContentType.FORM_RESPONSE)) {
            resources.getString(R.string.zuia_form_failed_to_send)
        } else when {
            error is Unavailable -> resources.getString(R.string.zuia_label_unavailable)
            error is Rejected -> resources.getString(R.string.zuia_label_rejected)
            outboundError -> resources.getString(R.string.zuia_label_just_now)
            else -> DateUtils.formatRelative(date, history.current(), recordError)
        }

        return MessageReceipt(statusText, leadingSlot)
    }

    companion object {
        @JvmField
        var instance: TaggedHolder? = null

        @JvmStatic
        fun newBuilder(): TaggedRecord {
            // The builder starts with empty attributes and an options table of zero rows with two
            // columns each.
            val builder = TaggedRecord(18, false)
            builder.secondary = Attributes.EMPTY
            val componentType = Any::class.java
            val dimensions = IntArray(2)
            dimensions[1] = 2
            dimensions[0] = 0
            // Array.newInstance with dimensions 0 and 2 makes an outer array of length 0, matching
            // the row-of-two layout that findEntryValue reads.
            builder.tertiary = java.lang.reflect.Array.newInstance(componentType, *dimensions) as Array<Array<Any?>>
            return builder
        }

        @JvmStatic
        fun obtainFontStyledAttributes(
            defStyleAttr: Int,
            defStyleRes: Int,
            context: Context,
            set: AttributeSet?,
            attrs: IntArray
        ): TaggedHolder {
            // Wraps the styled attributes so the holder's resource lookups can use them; the
            // caller must call recycleArray when done.
            return TaggedHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes))
        }
    }
}
