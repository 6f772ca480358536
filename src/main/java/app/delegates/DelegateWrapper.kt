/*
 * Wraps one untyped delegate object and implements many unrelated interfaces by casting that
 * delegate to whatever concrete type a method needs. The constructor used decides which methods
 * can work. A FrameReader delegate serves the frame-reader methods, a DiffSnapshot serves the diff
 * callbacks, a list of detents serves the sheet-height checks, a NetworkCache serves animation
 * stream parsing, and a ValueFlow of IntArray holds per-table version counters. Calling a method
 * whose cast does not match the stored delegate throws ClassCastException. The companion helper
 * wrapFrame turns the raw frames returned by the reader into sized frames.
 */
package app.delegates

import android.content.Context
import android.os.Parcel
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk
import androidx.fragment.app.Q_2
import androidx.fragment.app.W
import app.analytics.AnalyticsBridge
import app.animation.AnimationLog
import app.background.FlowTransform
import app.binder.BinderCall
import app.bridge2.PendingCapture
import app.camera.CaptureSession
import app.capture.CaptureSessionWrapper
import app.capture.CaptureSettings
import app.capture.ConfigProvider
import app.capture.FrameListener
import app.capture.TagSet
import app.checks.Checks
import app.concurrent.Completer
import app.concurrent.FutureResolver
import app.deferred.ProviderHandler
import app.diagnostics.AnalyticsLog
import app.dispatch2.ConversationState
import app.dispatch2.LoadingUnit
import app.dispatch2.TrackGroupList
import app.dispatch3.ImageFrame
import app.dispatch3.ListenerRelay
import app.dispatch3.SizedImageFrame
import app.eventbus.EventForwarder
import app.events.ParcelableRequest
import app.extras.ExtraData
import app.flow.FlowBuilder
import app.flow.ValueFlow
import app.formats.KnownFormats
import app.futures.CombinedFuture
import app.futures.ResultCallback
import app.imagedata.EncodedFrame
import app.imageinfo.FrameInfo
import app.imagereader.FrameReader
import app.ipc.ServiceProxy
import app.layout.DiffConfig
import app.layout.DiffSnapshot
import app.layout.GradientBlurDelegate
import app.layout.ItemDiffCallback
import app.layout.ItemLayoutParams
import app.layout.LayoutHost
import app.media.MediaLog
import app.memory.MemoryPool
import app.memory.PooledOutputStream
import app.messaging.coroutines.ValueCollector
import app.meta.FrameMetadata
import app.net.holder.StateHolderRef
import app.network.FetchConfig
import app.notify.MessageSource
import app.notify.NotificationLogger
import app.notify.PendingResult
import app.parcels.ParcelHelper
import app.playback.MergingPeriod
import app.providers.ComponentProvider
import app.quirks.QuirkRegistry
import app.references.ResourceRef
import app.remote.RemoteClient
import app.remote.RemoteService
import app.results.ResultListener
import app.savedstate.TrackSet
import app.sorting.EntryComparator
import app.state.StateHolderAlt
import app.task.AudioEventTask
import app.task.AudioRenderer
import app.tasks.ResultSink
import app.util.shared.RequestHandle
import app.viewutil.ViewRequests
import app.work.CompositionFactory
import app.work.ParseResult
import coil.compose.AsyncImagePainter
import com.facebook.imagepipeline.producers.C_2
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.util.Collections
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

open class DelegateWrapper : ConversationState, ProviderHandler, CaptureSessionWrapper, StateHolderAlt, BinderCall, StateHolderRef, NotificationLogger, GradientBlurDelegate, ResultCallback, RequestHandle, ConfigProvider, FutureResolver, ResultListener, C_2 {
    /**
     * Set exactly once by whichever constructor ran. Its runtime type is the only thing that
     * selects which methods can succeed.
     */
    @JvmField
    val delegate: Any?

    companion object {
        @JvmField
        var instance: DelegateWrapper? = null

        // Returns null for a null frame. Otherwise it builds a Size from the frame's own width and
        // height and attaches metadata with an empty tag set and the source frame's timestamp, so
        // a 640x480 frame becomes a SizedImageFrame of Size(640, 480).
        @JvmStatic
        fun wrapFrame(frame: ImageFrame?): SizedImageFrame? {
            if (frame == null) {
                return null
            }
            val tags = TagSet.EMPTY
            return SizedImageFrame(frame, Size(frame.width, frame.height), FrameInfo(FrameMetadata(null, tags, frame.frameInfo().timestamp())))
        }
    }

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * The input is copied with toList before it is stored and validated. A valid list has one to
     * three detents. Unless it is the automatic form, every value must lie in 0.0..1.0 and the
     * values must be strictly ascending. For example, [0.3, 0.7] passes, [0.7, 0.3] fails the
     * order check and four entries fail the size check.
     */
    constructor(listOfDetents: List<Any>) {
        val detents = listOfDetents.toList()
        delegate = detents

        require(!detents.isEmpty()) {"[RNScreens] At least one detent must be provided."}
        require(detents.size <= 3) {"[RNScreens] Maximum of 3 detents supported, got ${detents.size}."}

        // isAutomatic reads delegate, so delegate must be assigned above this point or the cast
        // would find null.
        if (!this.isAutomatic()) {
            detents.forEach {
                val detent = (it as Number).toDouble()
                require(detent in 0.0..1.0) { "[RNScreens] Detent values must be within 0.0 and 1.0, got $detent." }
            }

            @Suppress("UNCHECKED_CAST")
            val listOfDetentsCast = delegate as List<Double>
            // distinct runs before sorted so that duplicates fail the check: [0.5, 0.5] becomes
            // [0.5], which no longer equals the input.
            val sortedListOfDetents: List<Double> = listOfDetentsCast.distinct().sorted()
            require(listOfDetentsCast == sortedListOfDetents) {"[RNScreens] Detents must be sorted in strictly ascending order."}
        }
    }

    constructor() {
        // The delegate is the registered quirk instance, or null when the registry has none.
        delegate = QuirkRegistry.get(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
    }

    constructor(cache: NetworkCache, fetchConfig: FetchConfig) {
        // Only the cache is kept as the delegate; fromInputStream relies on it.
        delegate = cache
    }

    constructor(config: CaptureSettings) {
        delegate = config
    }

    constructor(size: Int) {
        // Holds a zero-filled array with one counter per index, which notifyTablesChanged
        // increments.
        delegate = FlowBuilder.stateOf(IntArray(size))
    }

    /**
     * The state check allows only one completer per future, so a second call fails. The returned
     * value is only a descriptive label.
     */
    override fun attachCompleter(completer: Completer): Any {
        val future = delegate as CombinedFuture
        Checks.checkState("The result can only set once!", future.completer == null)
        future.completer = completer
        return "ListFuture[$this]"
    }

    /**
     * Example: width 1080 with right padding 24 gives 1056.
     */
    override fun getParentEnd(): Int = (delegate as LayoutHost).run { width - paddingRight() }

    /**
     * Registers an EventForwarder aimed at the given provider and stores the registration handle
     * on the bridge. A later call overwrites the stored handle.
     */
    override fun onProviderAvailable(submitFeedback: ComponentProvider) {
        AnalyticsLog.debug("Subscribing to analytics events.")
        val bridge = delegate as AnalyticsBridge
        val connector = bridge.connector
        val options = EventForwarder()
        options.target = submitFeedback
        bridge.handle = connector.register(options)
    }

    override fun getChildAt(i: Int): View? = (delegate as LayoutHost).childAt(i)

    override fun getCapacity(): Int = (delegate as FrameReader).getCapacity()

    /**
     * Adds the decor inset and the right margin to the view's right edge; for example, 500 + 8 +
     * 16 gives 524. It throws if the child's layout params are not ItemLayoutParams.
     */
    override fun getRightEdge(currentChildView: View): Int {
        val params: ViewGroup.MarginLayoutParams = currentChildView.layoutParams as ItemLayoutParams
        val margins = (currentChildView.layoutParams as ItemLayoutParams).decorInsets
        return currentChildView.right + margins.right + params.rightMargin
    }

    /**
     * A null frame from the reader stays null through wrapFrame.
     */
    override fun acquireLatestFrame(): ImageFrame? = wrapFrame((delegate as FrameReader).acquireLatestFrame())

    /**
     * The callback is wrapped in a ListenerRelay that is also given this wrapper, instead of being
     * handed to the reader directly.
     */
    override fun setFrameListener(callback: FrameListener, executor: Executor) {
        (delegate as FrameReader).setFrameListener(ListenerRelay(5, this, callback), executor)
    }

    /**
     * Looks up the old item by the first position and the new item by the second. If both exist,
     * the item callback decides. If exactly one is null, AssertionError is thrown. If both are
     * null, the result is true.
     */
    fun areContentsTheSame(i: Int, key: Int): Boolean {
        val itemTypes = delegate as DiffSnapshot
        val itemType1 = itemTypes.oldItems.get(i)
        val itemType2 = itemTypes.newItems.get(key)

        if (itemType1 != null && itemType2 != null) {
            return ((itemTypes.config as DiffConfig).source.itemCallback as ItemDiffCallback).areContentsTheSame(itemType1, itemType2)
        }
        if (itemType1 != null || itemType2 != null) {
            throw AssertionError()
        }
        return true
    }

    /**
     * Unlike areContentsTheSame, a mismatch where only one side is null returns false instead of
     * throwing.
     */
    fun areItemsTheSame(i: Int, key: Int): Boolean {
        val itemTypes = delegate as DiffSnapshot
        val itemType1 = itemTypes.oldItems.get(i)
        val itemType2 = itemTypes.newItems.get(key)

        if (itemType1 != null && itemType2 != null) {
            return ((itemTypes.config as DiffConfig).source.itemCallback as ItemDiffCallback).areItemsTheSame(itemType1, itemType2)
        }
        return itemType1 == null && itemType2 == null
    }

    // Collecting a state flow never completes normally.
    suspend fun collect(value: ValueCollector): Nothing {
        (delegate as ValueFlow).collect(value)
    }

    /**
     * A null content type is treated as JSON. Zip types, or a URL path ending in .lottie after the
     * query is cut at the first "?", select ZIP. Gzip types or .tgs select GZIP. Anything else
     * selects JSON. With a cacheKey, the stream is first written to a temp cache file and parsed
     * from that file with the url. Without one, it is parsed directly with a null key.
     */
    @Throws(IOException::class)
    fun fromInputStream(context: Context, url: String, inputStream: InputStream, contentType: String?, cacheKey: String?): ParseResult {
        val networkCache = delegate as NetworkCache
        val guessedContentType = contentType ?: "application/json"
        val extension: CacheFormat
        val compressedAnimationBuilder: ParseResult
        // Matching uses contains, so a type with parameters such as "application/zip; charset=x"
        // still selects ZIP. A url like anim.lottie?v=2 also selects ZIP.
        if (guessedContentType.contains("application/zip") || guessedContentType.contains("application/x-zip") || guessedContentType.contains("application/x-zip-compressed") || url.split("?")[0].endsWith(".lottie")) {
            AnimationLog.debug()
            extension = CacheFormat.ZIP
            compressedAnimationBuilder = if (cacheKey != null) {
                val file = networkCache.writeTempCacheFile(url, inputStream, extension)
                CompositionFactory.fromZipStream(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                CompositionFactory.fromZipStream(context, ZipInputStream(inputStream), null)
            }
        } else {
            if (!guessedContentType.contains("application/gzip") && !guessedContentType.contains("application/x-gzip") && !url.split("?")[0].endsWith(".tgs")) {
                AnimationLog.debug()
                extension = CacheFormat.JSON
                compressedAnimationBuilder = if (cacheKey != null) {
                    val file = networkCache.writeTempCacheFile(url, inputStream, extension)
                    CompositionFactory.fromJsonStream(FileInputStream(file.absolutePath), url)
                } else {
                    CompositionFactory.fromJsonStream(inputStream, null)
                }
            } else {
                AnimationLog.debug()
                extension = CacheFormat.GZIP
                compressedAnimationBuilder = if (cacheKey != null) {
                    val file = networkCache.writeTempCacheFile(url, inputStream, extension)
                    CompositionFactory.fromJsonStream(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    CompositionFactory.fromJsonStream(GZIPInputStream(inputStream), null)
                }
            }
        }
        // The file is renamed only when the data was cached and parsing produced a value. The
        // rename drops every ".temp" from the absolute path. A failed rename only logs a warning,
        // and the parsed result is still returned.
        if (cacheKey != null && compressedAnimationBuilder.value != null) {
            val fileName: String = NetworkCache.filenameForUrl(url, extension, true)
            val cacheFile = File(networkCache.parentDir(), fileName)
            val renamedPath = cacheFile.absolutePath.replace(".temp", "")
            val renamedCacheFile = File(renamedPath)
            val renamed: Boolean = cacheFile.renameTo(renamedCacheFile)
            renamedCacheFile.toString()
            AnimationLog.debug()
            if (!renamed) {
                AnimationLog.warning("Unable to rename cache file ${cacheFile.absolutePath} to ${renamedCacheFile.absolutePath}.")
            }
        }
        return compressedAnimationBuilder
    }

    /**
     * Throws AssertionError when either position maps to a null item.
     */
    fun checkChangePayload(i: Int, num: Int) {
        val itemTypes = delegate as DiffSnapshot
        val itemType1 = itemTypes.oldItems.get(i)
        val itemType2 = itemTypes.newItems.get(num)
        if (itemType1 == null || itemType2 == null) {
            throw AssertionError()
        }
        val callback = (itemTypes.config as DiffConfig).source.itemCallback
    }

    /**
     * An empty set does nothing. Otherwise this loops until compareAndSet succeeds: it reads the
     * current array, builds a copy with the listed indexes incremented, and publishes the copy. If
     * another writer changed the value in between, the loop rebuilds from the newer array.
     * Example: [0, 2, 5] with {1} becomes [0, 3, 5]. Ids outside the array, and null ids, change
     * nothing.
     */
    fun notifyTablesChanged(tableIds: Set<Int?>) {
        if (!tableIds.isEmpty()) {
            val versions = delegate as ValueFlow
            var expect: Any?
            var snapshot: IntArray
            do {
                expect = versions.value
                val start = expect as IntArray
                val end: Int = start.size
                // A fresh array is allocated on each attempt, so the array already published is
                // never mutated in place.
                snapshot = IntArray(end)
                for (i in 0 until end) {
                    snapshot[i] = if (tableIds.contains(i)) start[i] + 1 else start[i]
                }
            } while (!versions.compareAndSet(expect, snapshot))
        }
    }

    /**
     * The list is automatic only when it is exactly [-1.0]. A list such as [-1.0, 0.5] is not
     * automatic.
     */
    fun isAutomatic(): Boolean {
        val detents = delegate as List<*>
        return detents.size == 1 && (detents[0] as Number).toDouble() == -1.0
    }

    /**
     * Uses the last detent, which the constructor guarantees is the largest in the non-automatic
     * case. The product is truncated toward zero: 0.75 times 1000 gives 750.
     */
    fun maxAllowedHeight(scrollY: Int): Int = ((delegate as List<*>).last() as Number).toDouble().times(scrollY).toInt()

    /**
     * The error is always logged. The event task is posted only when the dispatcher has a handler.
     */
    fun onAudioSinkError(exception: Exception?) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", exception)
        val dispatcher = (delegate as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler
        if (handler != null) {
            handler.post(AudioEventTask(dispatcher, exception, 1))
        }
    }

    override fun onSuccess(value: Any?) {
        // Nothing to do on success.
    }

    /**
     * Retained captures are left alone. Others are removed while holding the list's own monitor,
     * so code synchronizing on the same list sees consistent contents.
     */
    fun removePending(capture: PendingCapture) {
        if (!capture.retained) {
            val session = delegate as CaptureSession
            @Suppress("UNCHECKED_CAST")
            val pending = session.pendingCaptures as ArrayList<Any?>
            synchronized(pending) {
                pending.remove(capture)
            }
        }
    }

    /**
     * Writes the interface token, then an int, then the request into a pooled Parcel. The Parcel
     * is recycled even if transact throws. The completion gets its null result only when transact
     * returns normally; otherwise the exception propagates and the completion stays unset.
     */
    override fun accept(p0: Any?, p1: Any?) {
        val completion = p1 as ResultSink
        val service: ServiceProxy = (p0 as RemoteClient).getService() as RemoteService
        val request = delegate as ParcelableRequest
        val obtain = Parcel.obtain()
        obtain.writeInterfaceToken(service.descriptor)
        // Read only for its class initialization side effect.
        ParcelHelper.marker
        obtain.writeInt(1)
        request.writeToParcel(obtain, 0)
        try {
            service.remote.transact(1, obtain, null, 1)
        } finally {
            obtain.recycle()
        }
        completion.setResult(null)
    }

    /**
     * Sorts the given list in place with the comparator and returns the same list instance.
     */
    override fun apply(input: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val list = input as MutableList<Any?>
        Collections.sort(list, delegate as EntryComparator)
        return list
    }

    /**
     * Every finished child decrements the pending count, and nothing else happens while the count
     * stays above zero. The last one concatenates all children's track groups in child order and
     * publishes them before notifying the callback. Example: children with 2 and 3 groups give 5
     * slots, the first child's at 0–1 and the second's at 2–4.
     */
    fun finishBatch() {
        (delegate as MergingPeriod).let {
            val i: Int = it.pendingPrepareCount - 1
            it.pendingPrepareCount = i
            if (i > 0) {
                return
            }
            var numSnaps = 0

            for (s in it.children) {
                s.assertPrepared()
                numSnaps += s.trackGroups.length
            }
            val children = arrayOfNulls<TrackSet>(numSnaps)
            var off = 0
            for (r in it.children) {
                r.assertPrepared()
                val childCount = r.trackGroups.length
                for (i2 in 0 until childCount) {
                    r.assertPrepared()
                    children[(off++)] = r.trackGroups.get(i2)
                }
            }
            it.trackGroups = TrackGroupList(children)
            it.callback.onPrepared(it)
        }
    }

    /**
     * Valid only when the CaptureSettings constructor was used.
     */
    override fun getConfig(): CaptureSettings = delegate as CaptureSettings

    override fun close() = (delegate as FrameReader).close()

    /**
     * Once disposed this does nothing. Otherwise it clears the view's request manager.
     */
    override fun dispose() {
        if (isDisposed()) {
            return
        }
        ViewRequests.managerFor(delegate as View).clear()
    }

    override fun getHeight(): Int = (delegate as FrameReader).getHeight()

    override fun getSurface(): Surface? = (delegate as FrameReader).getSurface()

    override fun getWidth(): Int = (delegate as FrameReader).getWidth()

    /**
     * Closes the frame whatever the error was.
     */
    override fun closeOnError(e: Throwable?) = (delegate as ImageFrame).close()

    /**
     * Counts as disposed as soon as the manager's current handle is any object other than this
     * wrapper, for example after a newer request replaced it. The check holds the manager's lock.
     */
    override fun isDisposed(): Boolean {
        val manager = ViewRequests.managerFor(delegate as View)
        synchronized(manager) {
            return this !== manager.currentHandle
        }
    }

    /**
     * Keys and values are taken from the same map in iteration order, so they line up. true maps
     * to 0 (granted) and false maps to -1 (denied). The oldest pending request entry is polled
     * first. If none exists, or if its fragment cannot be found, only a warning is logged.
     */
    override fun onPermissionsResult(permissionResult: Any?) {
        val resultMap = permissionResult as Map<*, *>
        val fragmentManager = delegate as W
        @Suppress("UNCHECKED_CAST")
        val keys = (resultMap.keys as Set<String>).toTypedArray()
        val values = ArrayList(resultMap.values)
        val grantResults = IntArray(values.size)
        for (index in 0 until values.size) {
            grantResults[index] = if (values[index] as Boolean) 0 else -1
        }
        val requestedPermissionsFrag = fragmentManager.F_3.pollFirst() as Q_2?

        if (requestedPermissionsFrag == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }

        val who = requestedPermissionsFrag.x

        val fragment = fragmentManager.c.D(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
        } else {
            fragment.onRequestPermissionsResult(requestedPermissionsFrag.y, keys, grantResults)
        }
    }

    override fun getPreviewFrame(): ImageFrame? = wrapFrame((delegate as FrameReader).getPreviewFrame())

    override fun getFormat(): Int = (delegate as FrameReader).getFormat()

    /**
     * Subtracts the decor inset and the left margin from the left edge; for example, 100 - 8 - 16
     * gives 76.
     */
    override fun getLeftEdge(frontChildView: View): Int = frontChildView.run { left - (layoutParams as ItemLayoutParams).decorInsets.left - (layoutParams as ItemLayoutParams).leftMargin }

    /**
     * A null image is forwarded as null with the incoming flags. Otherwise the image is transcoded
     * into a pooled output stream. Status 2 is turned into an exception, and any status other than
     * 1 adds bit 16 to the flags before the result is forwarded. Failures are reported to the
     * listener, and they reach the consumer only when the flag check below passes. The output
     * stream is always closed.
     */
    override fun q(encodedImage: EncodedFrame?, status: Int) {
        var flags = status
        val producer = delegate as com.facebook.imagepipeline.producers.V_2
        val consumer = producer.b_2
        var extraMap: ExtraData? = null
        if (encodedImage == null) {
            consumer.g(flags, null)
            return
        }
        val transcoderFactory = producer.d
        encodedImage.ensureParsed()
        val transcoder = transcoderFactory.createImageTranscoder(encodedImage.imageFormat, producer.c)!!
        val producerContext = producer.e
        val producerListener = producerContext as com.facebook.imagepipeline.producers.d_2
        producerListener.c.c(producerContext, "ResizeAndRotateProducer")
        val imageRequest = producerListener.a
        val bufferFactory = producer.h.b
        val inputPooledByteBuffer = bufferFactory.value as MemoryPool
        val outputStream = PooledOutputStream(inputPooledByteBuffer, inputPooledByteBuffer.bucketSizes[0])
        try {
            try {
                val rotationOptions = imageRequest.rotationOptions
                val resizeOptions = imageRequest.resizeOptions
                encodedImage.ensureParsed()
                val transcodeResult = transcoder.transcode(encodedImage, outputStream, rotationOptions, resizeOptions, encodedImage.quality)
                val responseFormat = transcodeResult.status
                if (responseFormat == 2) {
                    throw RuntimeException("Error while transcoding the image")
                }
                extraMap = producer.m(encodedImage, imageRequest.resizeOptions, transcodeResult, transcoder.identifier())
                // If building or forwarding the output throws, the reference is closed quietly and
                // the error is rethrown to the outer handler. On success it is closed after the
                // output frame.
                val outputRef = ResourceRef.of(outputStream.toByteBuffer())
                try {
                    val output = EncodedFrame(outputRef)
                    output.imageFormat = KnownFormats.OUTPUT
                    try {
                        output.parseMetaData()
                        producerListener.c.i(producerContext, "ResizeAndRotateProducer", extraMap)
                        if (responseFormat != 1) {
                            flags = flags or 16
                        }
                        consumer.g(flags, output)
                    } finally {
                        output.close()
                    }
                } catch (error: Throwable) {
                    ResourceRef.closeSafely(outputRef)
                    throw error
                }
                outputRef.close()
            } catch (exception: Exception) {
                producerListener.c.k(producerContext, "ResizeAndRotateProducer", exception, extraMap)
                if (com.facebook.imagepipeline.producers.c_2.a(flags)) {
                    consumer.e(exception)
                }
            }
        } finally {
            outputStream.close()
        }
    }

    override fun release() = (delegate as FrameReader).release()

    /**
     * Returns the pending result at once. The listener registered on the source completes it
     * later.
     */
    override fun awaitResult(h: MessageSource): Any {
        val pendingResult = PendingResult(h)
        h.addListener(NetworkCache(pendingResult))
        return pendingResult
    }

    /**
     * Suspends until the flow built from the painter's state yields a value.
     */
    override suspend fun awaitImage(): Any? {
        val drawSize = (delegate as AsyncImagePainter).v0
        return FlowBuilder.awaitValue(FlowTransform(drawSize, 1))
    }

    override fun getType(): Type = delegate as Type

    /**
     * The finished unit argument is ignored; the merging period's callback receives the period
     * itself.
     */
    override fun onFinished(h0: LoadingUnit) {
        (delegate as MergingPeriod).let {
            it.callback.onFinished(it)
        }
    }

    /**
     * Returns the host's left padding.
     */
    override fun getDepth(): Int = (delegate as LayoutHost).paddingLeft()
}
