/*
 * Bundles several unrelated jobs behind seven untyped fields that each method casts to the type it
 * needs: Sentry frame tracking, an AppAuth configuration callback, a builder check, network
 * connectivity monitoring, and batched event upload. An instance only works with the methods whose
 * casts match what its constructor or caller put into those fields. Event handling runs under a
 * Mutex: processRequest stores an event and passes everything pending to processList, which
 * uploads full batches of ten through processBatch and deletes whatever was sent. Connectivity
 * work pairs registerCallback with unregisterCallback through an AtomicBoolean flag, and
 * updateNetworkState publishes the result to a state flow.
 */
package app.functions

import V.T_2
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Range
import android.util.Size
import androidx.core.app.FrameMetricsAggregator
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import androidx.work.impl.foreground.ForegroundProcessor
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import app.core.AppError
import app.core.ConnectionState
import app.entity.ButtonEntity
import app.entity.EventBatch
import app.entity.EventContentEntity
import app.entity.EventEntity
import app.errors.ApiException
import app.mapping.ActionTypes
import app.model.ArticleAction
import app.model.ButtonConfig
import app.model.ConversationExtensionAction
import app.model.CustomizationApiAction
import app.model.DefaultAction
import app.model.Event
import app.model.EventContent
import app.model.ShowMessagingAction
import app.network.EventUploader
import app.network.RequestRunner
import app.network.SettingsService
import app.result.FailureOutcome
import app.result.Outcome
import app.storage.EventStore
import com.facebook.react.bridge.Promise
import com.rnappauth.RNAppAuthModule
import io.sentry.SentryLevel
import io.sentry.android.core.MainLooperHandler
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.internal.util.AndroidThreadChecker
import io.sentry.util.AutoClosableReentrantLock
import io.sentry.util.LazyEvaluator
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * Implements the AppAuth configuration callback so an instance can be handed to a configuration
 * fetch, with the promise, module and request values read back from the generic fields.
 */
class ConnectivityTracker : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
    /**
     * Each field is Any? and means different things per method: tag, for example, is a lazy
     * FrameMetricsAggregator, a Promise, a Size or a ConnectivityManager depending on the caller.
     */
    var tag: Any? = null
    var offlineQueue: Any? = null
    var processingQueue: Any? = null
    var sentryFrameMetricsCollector: Any? = null
    var sentryFrameMetricsListener: Any? = null
    var callback: Any? = null
    var options: Any? = null

    /**
     * Fills every field except processingQueue, so methods that cast processingQueue will fail on
     * an instance built this way.
     */
    constructor() {
        tag = A5.i_2(11)
        sentryFrameMetricsCollector = IndexedCallback(0)
        sentryFrameMetricsListener = A0.d_2(1)
        offlineQueue = A5.i_2(12)
        callback = IndexedListener(0)
        options = FunctionsState("", null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null)
    }

    /**
     * Parameters land in differently named fields: options goes to sentryFrameMetricsCollector,
     * the WorkSpec goes to sentryFrameMetricsListener, the list goes to callback, and options
     * receives the application context.
     */
    constructor(
        context:                 Context,

        tag: Configuration,

        offlineQueue: TaskExecutor,

        foregroundProcessor: ForegroundProcessor,

        options: WorkDatabase,

        sentryFrameMetricsCollector: WorkSpec,
        uuid: ArrayList<*>,
    ) {
        this.tag = tag
        this.offlineQueue = offlineQueue
        this.processingQueue = foregroundProcessor
        this.sentryFrameMetricsCollector = options
        this.sentryFrameMetricsListener = sentryFrameMetricsCollector
        this.callback = uuid
        // The application context is kept instead of the passed context, so the stored value does
        // not tie the instance to a shorter-lived context.
        this.options = context.applicationContext
        Zj.a_2(21)
    }

    /**
     * Leaves all fields null; build() on such an instance throws with six property names in its
     * message.
     */
    constructor(marker: Int)

    /**
     * Holds the lock from callback for the whole body, so a concurrent call cannot interleave its
     * add and snapshot with this one.
     */
    fun trackActivity(activity: Activity) {
        (callback as AutoClosableReentrantLock).acquire().use {
            if (!isTrackingEnabled()) {
                return
            }
            // The aggregator is only touched on the main thread; runOnMainThread runs the add
            // inline there and posts it otherwise.
            runOnMainThread(Runnable {
                ((tag as LazyEvaluator<*>).value as FrameMetricsAggregator).add(activity)
            }, "FrameMetricsAggregator.add")
            // The snapshot is keyed by activity in a WeakHashMap, so an entry goes away once the
            // activity itself is no longer referenced elsewhere.
            collectFrameMetrics()?.let { metrics ->
                // Snapshot of the frame counts at the time the activity is added
                (sentryFrameMetricsCollector as WeakHashMap<Activity, io.sentry.android.core.c_2>)[activity] = metrics
            }
        }
    }

    /**
     * Only the delay runs on the dispatcher held in offlineQueue; the caller resumes in its own
     * context afterwards.
     */
    suspend fun delayMillis(millis: Long) {
        withContext(offlineQueue as CoroutineDispatcher) {
            delay(millis)
        }
    }

    /**
     * A fetch error rejects the promise and stops; otherwise the fetched configuration goes
     * through the module's two static calls in order, and failures of the second become promise
     * rejections.
     */
    override fun onFetchConfigurationCompleted(
        request: AuthorizationServiceConfiguration?,
        requestAndOptions: AuthorizationException?,
    ) {
        val module = options as RNAppAuthModule
        val promise = tag as Promise
        if (requestAndOptions != null) {
            // reject returns Unit, so this return ends the callback before the module is called.
            return promise.reject("service_configuration_fetch_error", requestAndOptions.localizedMessage, requestAndOptions)
        }

        // This call sits outside the try, so its exceptions reach whoever invoked the callback
        // instead of the promise.
        RNAppAuthModule.h(module, offlineQueue as String?, request)

        try {
            RNAppAuthModule.d(
                module,
                request,
                processingQueue as AppAuthConfiguration?,
                sentryFrameMetricsCollector as String?,
                sentryFrameMetricsListener as String?,
                callback as HashMap<String, String>?
            )
        } catch (e: ActivityNotFoundException) {
            // Must stay before the general catch, since catch clauses are tried in order and
            // Exception would otherwise take it.
            promise.reject("browser_not_found", e.message)
        } catch (e: Exception) {
            promise.reject("end_session_failed", e.message)
        }

    }

    /**
     * Collects the names of every missing required field so one exception reports them all; with
     * only tag and options null the message is "Missing required properties: resolution
     * zslDisabled".
     */
    fun build(): V.n_2 {
        var str = if (tag == null) " resolution" else ""
        if (offlineQueue == null) {
            str += " originalConfiguredResolution"
        }
        if (processingQueue == null) {
            str += " dynamicRange"
        }
        if (sentryFrameMetricsCollector == null) {
            str += " sessionType"
        }
        if (sentryFrameMetricsListener == null) {
            str += " expectedFrameRateRange"
        }
        if (options == null) {
            str += " zslDisabled"
        }

        if (str.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:".plus(str))
        }

        // callback is not checked above because it is cast to a nullable type; every other field
        // must be non-null to reach here.
        return V.n_2(
            tag as Size,
            offlineQueue as Size,
            processingQueue as P.C_2,
            sentryFrameMetricsCollector as Int,
            sentryFrameMetricsListener as Range<Int>,
            callback as T_2?,
            options as Boolean
        )
    }

    /**
     * Returns null when tracking is off; otherwise sums the aggregator's duration histogram, e.g.
     * entries 10ms:5, 20ms:3, 800ms:1 give total 9, slow 3, frozen 1.
     */
    fun collectFrameMetrics(): io.sentry.android.core.c_2? {
        if (!isTrackingEnabled() || !((options as LazyEvaluator<*>).value as Boolean)) {
            return null
        }
        var total = 0
        var slow = 0
        var frozen = 0

        // Throws if the aggregator reports no metrics array.
        val map = ((tag as LazyEvaluator<*>).value as FrameMetricsAggregator).metrics!!
        // Only the first histogram of the metrics array is read; an empty array yields all-zero
        // counts.
        val sparse = if (map.isNotEmpty()) map[0] else null
        if (sparse != null) {
            for (i in 0 until sparse.size()) {
                val dur = sparse.keyAt(i)
                val count = sparse.valueAt(i)
                total += count
                // Durations above 700 ms count as frozen, above 16 ms as slow
                if (dur > 700) frozen += count
                else if (dur > 16) slow += count
            }
        }
        return io.sentry.android.core.c_2(total, slow, frozen)
    }

    /**
     * Does nothing without a ConnectivityManager or when the flag says a callback is already
     * registered.
     */
    fun registerCallback() {
        val known = options as AtomicBoolean
        val connectivityManager = tag as ConnectivityManager? ?: return
        if (known.get()) return
        // Refreshing first gives the state flow a current value before any callback event arrives.
        updateNetworkState()
        known.set(true)
        // Only networks offering internet capability are reported to the callback.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(request, callback as ConnectivityManager.NetworkCallback)
    }

    /**
     * Clears the flag and the tracked set before unregistering, so a later registerCallback can
     * register again.
     */
    fun unregisterCallback() {
        val known = options as AtomicBoolean
        if (!known.get()) {
            return
        }
        known.set(false)
        (sentryFrameMetricsListener as MutableSet<*>).clear()
        try {
            val manager = tag as ConnectivityManager?
            manager?.unregisterNetworkCallback(callback as ConnectivityManager.NetworkCallback)
        } catch (ignored: IllegalArgumentException) {
            // Ignore if already unregistered
        }
    }

    /**
     * Any failure becomes a FailureOutcome, except cancellation, which is rethrown so the calling
     * coroutine still cancels.
     */
    suspend fun fetchResult(): Outcome =
        try {
            (processingQueue as RequestRunner).execute { (offlineQueue as SettingsService).fetchSettings() }
        } catch (cause: ApiException) {
            FailureOutcome(AppError(cause))
        } catch (cause: Exception) {
            // Kotlin's coroutine CancellationException is this same JVM type, so the check catches
            // coroutine cancellation too.
            if (cause is CancellationException) {
                throw cause
            }
            FailureOutcome(AppError(cause))
        }

    /**
     * True only when the lazy flag is set, Sentry frame tracking is on and performance v2 is off.
     */
    fun isTrackingEnabled(): Boolean {
        val sentryOptions = offlineQueue as SentryAndroidOptions
        return (options as LazyEvaluator<*>).value as Boolean &&
                sentryOptions.isEnableFramesTracking && !sentryOptions.isEnablePerformanceV2
    }

    /**
     * Counting under the same mutex as processRequest means the count never sees an insert or
     * delete halfway through.
     */
    suspend fun fetchAndProcess(): Int =
        (options as Mutex).withLock {
            val store = processingQueue as EventStore
            withContext(store.dispatcher) { store.count() }
        }

    /**
     * The lock covers insert, read and upload, so concurrent calls run one after another;
     * processList must not take this mutex itself, as a kotlinx Mutex is not reentrant.
     */
    suspend fun processRequest(originalRequest: Event) {
        val store = processingQueue as EventStore
        (options as Mutex).withLock {
            withContext(store.dispatcher) { store.insert(originalRequest) }
            val pending = withContext(store.dispatcher) { store.getAll() }
            processList(pending, false)
        }
    }

    /**
     * Groups events ten at a time, e.g. 23 events with isFinished false give batches of 10, 10 and
     * 3, and only the two full ones are uploaded while the three stay stored.
     */
    suspend fun processList(list: List<Event>, isFinished: Boolean) {
        val batches = list.chunked(10).map { chunk ->
            EventBatch(chunk.map { event ->
                val content = event.content
                val button = content.button
                val action = button.action
                // Used as an expression with no else branch, so a new action type needs its own
                // branch here; each branch copies the shared button fields plus that action's own
                // data.
                val buttonEntity = when (action) {
                    DefaultAction -> ButtonEntity(
                        type = ActionTypes.typeName(action),
                        id = button.id,
                        text = button.text,
                        enabled = button.enabled,
                        visible = button.visible,
                        dismissible = button.dismissible,
                        icon = button.icon,
                        color = button.color,
                        style = button.style,
                    )
                    is ArticleAction -> ButtonEntity(
                        type = ActionTypes.typeName(action),
                        id = button.id,
                        text = button.text,
                        enabled = button.enabled,
                        visible = button.visible,
                        dismissible = button.dismissible,
                        icon = button.icon,
                        color = button.color,
                        style = button.style,
                        articleId = action.articleId,
                    )
                    is ConversationExtensionAction -> ButtonEntity(
                        type = ActionTypes.typeName(action),
                        id = button.id,
                        text = button.text,
                        enabled = button.enabled,
                        visible = button.visible,
                        dismissible = button.dismissible,
                        icon = button.icon,
                        color = button.color,
                        style = button.style,
                        extensionId = action.extensionId,
                        extensionData = action.extensionData,
                    )
                    is CustomizationApiAction -> ButtonEntity(
                        type = ActionTypes.typeName(action),
                        id = button.id,
                        text = button.text,
                        enabled = button.enabled,
                        visible = button.visible,
                        dismissible = button.dismissible,
                        icon = button.icon,
                        color = button.color,
                        style = button.style,
                        customizationData = action.data,
                    )
                    is ShowMessagingAction -> ButtonEntity(
                        type = ActionTypes.typeName(action),
                        id = button.id,
                        text = button.text,
                        enabled = button.enabled,
                        visible = button.visible,
                        dismissible = button.dismissible,
                        icon = button.icon,
                        color = button.color,
                        style = button.style,
                        messageData = action.message,
                    )
                }
                // Arguments are positional, so their order must match the entity constructor.
                EventEntity(
                    event.id,
                    event.name,
                    event.category,
                    event.source,
                    event.createdAt,
                    event.userId,
                    event.sessionId,
                    EventContentEntity(content.id, content.title, content.body, buttonEntity)
                )
            })
        }.filter { batch ->
            // Only full batches are sent unless the caller flushes everything
            batch.events.size >= 10 || isFinished
        }

        // Batches upload one at a time; a failed upload is skipped and its events stay stored for
        // a later call.
        for (batch in batches) {
            processBatch(batch).onSuccess { sent ->
                val events = sent.events.map { entity ->
                    val content = entity.content
                    val button = content.button
                    // The type strings must match those produced by ActionTypes.typeName; any
                    // unknown type falls back to DefaultAction.
                    val action = when (button.type) {
                        "ShowMessaging" -> ShowMessagingAction(button.messageData ?: "")
                        "Default" -> DefaultAction
                        "ConversationExtension" -> ConversationExtensionAction(
                            button.extensionId ?: "",
                            button.extensionData ?: ""
                        )
                        "Article" -> ArticleAction(button.articleId ?: "")
                        "CustomizationAPI" -> CustomizationApiAction(button.customizationData ?: "")
                        else -> DefaultAction
                    }
                    // Entities are turned back into domain events because the store deletes Event
                    // values.
                    Event(
                        entity.id,
                        entity.name,
                        entity.category,
                        entity.source,
                        entity.createdAt,
                        entity.userId,
                        entity.sessionId,
                        EventContent(
                            content.id,
                            content.title,
                            content.body,
                            ButtonConfig(
                                button.id,
                                button.text,
                                button.enabled,
                                button.visible,
                                button.dismissible,
                                button.icon,
                                button.color,
                                button.style,
                                action
                            )
                        )
                    )
                }
                // Sent events are removed from the local store
                val store = processingQueue as EventStore
                // Deletion runs only after a successful upload, on the store's own dispatcher.
                withContext(store.dispatcher) { store.delete(events) }
            }
        }
    }

    /**
     * Reports CONNECTED only when the active network has Wi-Fi, cellular, Ethernet or Bluetooth
     * transport; a missing manager, network or capability set gives DISCONNECTED.
     */
    fun updateNetworkState() {
        val state = processingQueue as MutableStateFlow<ConnectionState>
        val connectivityManager = tag as ConnectivityManager?
        if (connectivityManager != null) {
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
                ) {
                    state.update { ConnectionState.CONNECTED }
                    return
                }
            }
        }
        state.update { ConnectionState.DISCONNECTED }
    }

    /**
     * Never throws: errors from the thread check, the post or the posted runnable are logged as
     * warnings when a source name is given, and dropped silently otherwise.
     */
    fun runOnMainThread(runnable: Runnable, source: String?) {
        try {
            if (AndroidThreadChecker.getInstance().isMainThread()) {
                runnable.run()
                return
            }
            (sentryFrameMetricsListener as MainLooperHandler).post {
                try {
                    runnable.run()
                } catch (ignored: Throwable) {
                    if (source != null) {
                        (offlineQueue as SentryAndroidOptions).logger.log(SentryLevel.WARNING, "Failed to execute ".plus(source))
                    }
                }
            }
        } catch (ignored: Throwable) {
            if (source != null) {
                (offlineQueue as SentryAndroidOptions).logger.log(SentryLevel.WARNING, "Failed to execute ".plus(source))
            }
        }
    }

    /**
     * The upload runs on the dispatcher held in sentryFrameMetricsListener; failures come back
     * inside the Result rather than being thrown.
     */
    suspend fun processBatch(batch: EventBatch): Result<EventBatch> =
        withContext(sentryFrameMetricsListener as CoroutineDispatcher) {
            (offlineQueue as EventUploader).upload(batch)
        }
}
