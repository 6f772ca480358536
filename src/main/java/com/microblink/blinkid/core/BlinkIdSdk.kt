/*
 * Creates, reuses and tears down the SDK instance that owns the native engine. `initializeSdk`
 * works under `initMutex`. It returns the existing instance when the settings are equal; otherwise
 * it closes the old one, builds a new one, and runs resource checks, the OTA download, license
 * verification and native session loading in that order before publishing it as `activeInstance`.
 * Each instance owns a single-thread dispatcher, which runs native work and session creation and
 * also backs the sessions it creates. `close` shuts sessions down with a timeout, terminates the
 * native engine and restores the default exception handler once no instances hold it. It also
 * sends termination pings and unregisters the network callback. Shared state spans instances:
 * `activeInstance`/`activeSettings`, `PingManager.usageCount` and
 * `PingGlobalExceptionHandler.installCount`.
 */
package com.microblink.blinkid.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.microblink.blinkid.core.license.LicenseManager
import com.microblink.blinkid.core.network.NetworkCallbackHandle
import com.microblink.blinkid.core.network.NetworkConnectivityChecker
import com.microblink.blinkid.core.ping.PingManager
import com.microblink.blinkid.core.ping.config.PingRetrySendTriggerPoint
import com.microblink.blinkid.core.ping.config.PingSendTriggerPoint
import com.microblink.blinkid.core.ping.pinglets.Error as ErrorPinglet
import com.microblink.blinkid.core.ping.pinglets.SdkInitStart
import com.microblink.blinkid.core.ping.util.PingletTracker
import com.microblink.blinkid.core.ping.util.exceptions.PingGlobalExceptionHandler
import com.microblink.blinkid.core.ping.util.exceptions.PingStackTraceProcessor
import com.microblink.blinkid.core.ping.util.exceptions.PingUncaughtExceptionHandler
import com.microblink.blinkid.core.resources.ResourceChecker
import com.microblink.blinkid.core.resources.ota.local.OtaFileRepository
import com.microblink.blinkid.core.resources.ota.local.OtaLocalRepository
import com.microblink.blinkid.core.resources.ota.network.OtaNetworkRepository
import com.microblink.blinkid.core.resources.ota.usecase.UpdateOtaResourcesUseCase
import com.microblink.blinkid.core.session.BlinkIdScanningSession
import com.microblink.blinkid.core.session.BlinkIdSessionSettings
import com.microblink.blinkid.core.utils.MbLog
import com.microblink.blinkid.core.utils.UserIdProvider
import com.microblink.blinkid.core.utils.PathUtilsKt.buildFilesPath
import com.microblink.blinkid.core.utils.ping.PingUtilsKt.retrySendPing
import com.microblink.blinkid.core.utils.ping.PingUtilsKt.sendPing
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Main SDK class for the BlinkID library.
 *
 * This class is the entry point for the BlinkID SDK. Use [initializeSdk] to create an instance
 */
class BlinkIdSdk internal constructor(
    context: Context,
    private val resourcesPath: String,
    private val otaResourcesPath: String
) : AutoCloseable {

    /**
     * One thread per instance, handed to the license manager and to every scanning session, so
     * native calls for this instance run in sequence; it is closed by `close`, by a failed native
     * load in `init`, and by a failed `initializeSdk`.
     */
    private val dispatcher: ExecutorCoroutineDispatcher = newSingleThreadContext("BlinkIdSdkScope")

    @JvmField
    internal val licenseManager: LicenseManager = LicenseManager(context.applicationContext, dispatcher)

    private val appContext: Context = context.applicationContext
    /**
     * Lets `close` remove the lifecycle observer on the main thread, whatever thread `close` is
     * called from, including the finalizer.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Registered at construction: whenever a network with internet and validated capabilities
     * becomes available, queued pings are retried. The handle is kept so `close`, `init` and a
     * failed `initializeSdk` can unregister the same callback.
     */
    private val networkCallbackHandle: NetworkCallbackHandle = run {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = NetworkConnectivityChecker.registerNetworkAvailableCallback(
            connectivityManager
        ) { retrySendPing(BlinkIdSdk, PingRetrySendTriggerPoint.NetworkBecomesAvailable, null) }
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .build()
        // A registration failure does not abort construction; it is queued as a nonfatal error
        // pinglet, and the handle is still built.
        try {
            connectivityManager.registerNetworkCallback(networkRequest, callback)
        } catch (e: Exception) {
            PingletTracker.addPingletToQueueIfManagerExists(
                ErrorPinglet(
                    ErrorPinglet.ErrorType.NONFATAL,
                    e.message ?: e.javaClass.simpleName,
                    PingStackTraceProcessor.formatStackTrace(e)
                ),
                0
            )
        }
        NetworkCallbackHandle(connectivityManager, callback)
    }

    /**
     * Makes `close` run its body once, whether called by the user, by `initializeSdk` replacing
     * this instance, or by `finalize`.
     */
    private val closed = AtomicBoolean(false)
    /**
     * Sessions created by this instance, in creation order; every access synchronizes on the set
     * itself.
     */
    private val activeSessions = LinkedHashSet<BlinkIdScanningSession>()

    /**
     * Field initializers above run first, so the dispatcher and network callback already exist
     * here and must be released before throwing, because the caller never receives this object to
     * close it.
     */
    init {
        // Ensure native library is loaded before the native external methods are invoked.
        // If loading failed previously, surface that error here.
        NativeLibraryLoader.loadError?.let {
            dispatcher.close()
            // Wrapped so that an unregistering error cannot replace the load error rethrown below.
            runCatching {
                networkCallbackHandle.connectivityManager.unregisterNetworkCallback(
                    networkCallbackHandle.callback
                )
            }
            throw it
        }
    }

    /**
     * `initMutex` serializes instance creation with native termination in `close`; the mutex is
     * not reentrant, so nothing holding it may call `close`.
     */
    companion object {
        private const val TAG = "BlinkIdSdk"

        /**
         * Property for keeping currently active SDK instance that is used with the [BlinkIdSdkSettings].
         *
         * It's nullable since there might be not initialization performed yet or it was shutted down.
         */
        @Volatile
        @JvmField
        internal var activeInstance: BlinkIdSdk? = null

        /**
         * Property for holding which [BlinkIdSdkSettings] is the [activeInstance] initialized with.
         */
        private var activeSettings: BlinkIdSdkSettings? = null

        /**
         * Mutex used to guard [activeInstance] and [activeSettings] mutations.
         */
        private val initMutex: Mutex = Mutex()

        /**
         * Added after every successful initialization and removed in `close`; a process-level stop
         * means the whole app went to the background, which triggers a ping send.
         */
        private val processLifecycleObserver = object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                sendPing(BlinkIdSdk, PingSendTriggerPoint.AppMovesToBackground)
            }
        }

        /**
         * Initializes SDK with given [BlinkIdSdkSettings] settings.
         */
        suspend fun initializeSdk(
            context: Context,
            settings: BlinkIdSdkSettings
        ): Result<BlinkIdSdk> {
            // Dispatcher of a newly created instance, closed again if initialization fails
            var createdDispatcher: ExecutorCoroutineDispatcher? = null
            // Kept outside `runCatching` so the failure path can unregister the callback of an
            // instance that was built but never published.
            var createdCallbackHandle: NetworkCallbackHandle? = null
            // `runCatching` turns every throwable here into a failed `Result`, including
            // cancellation and the `SdkInitializationException` from `loadSession`.
            val result = runCatching {
                // Equal settings short-circuit: for example, a second call with settings equal to
                // the first returns the same instance with no resource checks, pings or native
                // load. The label return still releases the lock, because `withLock` unlocks in a
                // finally block.
                val previousInstance = initMutex.withLock {
                    val instance = activeInstance
                    if (instance != null && activeSettings == settings) {
                        return@runCatching instance
                    }
                    activeInstance
                }
                // The previous instance is closed outside the mutex because its `close` blocks and
                // takes `initMutex` itself; doing it inside the lock would deadlock.
                previousInstance?.let {
                    withContext(Dispatchers.IO) {
                        it.close()
                    }
                }

                initMutex.withLock {
                    // Count this SDK as a ping manager user and start the manager
                    PingManager.usageCount++
                    PingManager.getInstance(context)

                    val resourcesConfig = settings.resourcesConfig
                    val otaResourcesConfig = settings.otaResourcesConfig

                    // With downloading enabled, the folder is resolved under the app's files
                    // directory through `buildFilesPath`; bundled resources use the configured
                    // folder as given.
                    var initializationWorkingPath =
                        resourcesConfig.localFolder.let {
                            if (resourcesConfig.download) buildFilesPath(context, it) else it
                        }

                    // With OTA updates disabled, the OTA path equals the main resources path, so
                    // the native side receives the same folder twice.
                    val otaResourcesWorkingPath = if (otaResourcesConfig.checkForUpdates) {
                        buildFilesPath(context, otaResourcesConfig.localFolder)
                    } else {
                        // use standard resources for OTA if no OTA updating set
                        initializationWorkingPath
                    }
                    val sdk = BlinkIdSdk(
                        context = context.applicationContext,
                        resourcesPath = initializationWorkingPath,
                        otaResourcesPath = otaResourcesWorkingPath
                    )
                    // Recorded before `internalInitialize`, which may throw, so the failure path
                    // can release this instance's thread and callback.
                    createdDispatcher = sdk.dispatcher
                    createdCallbackHandle = sdk.networkCallbackHandle
                    sdk.internalInitialize(context, settings)

                    val userId = UserIdProvider.getUserId(context)
                    val proxyUrl = settings.microblinkProxyUrl
                    val licenseRights = sdk.licenseManager.getLicenseToken().licenseRights
                    // The ping proxy counts as used only when the license allows both pinging and
                    // the ping proxy, and a proxy URL is set.
                    val pingProxyUsed =
                        licenseRights.isPingProxyAllowed && proxyUrl != null && licenseRights.isPingAllowed
                    val licenseToken = sdk.licenseManager.getLicenseToken()
                    // The license proxy counts as used only when it is allowed, a proxy URL is
                    // set, and the token has online checking enabled.
                    val licenseProxyUsed = licenseToken.licenseRights.isLicenseProxyAllowed &&
                        settings.microblinkProxyUrl != null && licenseToken.isOnlineCheckEnabled
                    PingletTracker.addPingletToQueue(
                        context,
                        SdkInitStart(
                            SdkInitStart.Product.BLINKID,
                            context.packageName,
                            userId,
                            pingProxyUsed,
                            licenseProxyUsed
                        ),
                        0
                    )

                    // Throws on a nonzero native code, so the assignments below run only for a
                    // fully loaded instance; a failed one is never published.
                    sdk.loadSession()
                    activeInstance = sdk
                    activeSettings = settings
                    sdk
                }
            }

            // On failure: queue the error pinglet, close the new dispatcher, unregister its
            // callback, and release the ping manager. The failed `Result` is returned without
            // adding the lifecycle observer or the exception handler.
            result.exceptionOrNull()?.let { e ->
                PingletTracker.addPingletToQueue(
                    context,
                    ErrorPinglet(
                        ErrorPinglet.ErrorType.NONFATAL,
                        e.message ?: e.javaClass.simpleName,
                        PingStackTraceProcessor.formatStackTrace(e)
                    ),
                    0
                )
                createdDispatcher?.close()
                createdCallbackHandle?.let { handle ->
                    runCatching { handle.connectivityManager.unregisterNetworkCallback(handle.callback) }
                }
                PingManager.release()
            }
            if (result.isFailure) return result

            // Lifecycle observers must be added on the main thread, hence the switch.
            withContext(Dispatchers.Main) {
                ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
            }

            val onUncaughtException = { sendPing(BlinkIdSdk, PingSendTriggerPoint.UnrecoverableCrash) }
            // `installCount` is incremented only when this call built a new instance, not when it
            // reused one. The default handler is installed once, with the previous one saved. For
            // example, replacing an instance drops the count from 1 to 0 in the old `close`, which
            // restores the saved handler; the new instance raises it back to 1 and installs again.
            synchronized(PingGlobalExceptionHandler) {
                PingGlobalExceptionHandler.exceptionSender = onUncaughtException
                if (createdDispatcher != null) PingGlobalExceptionHandler.installCount++
                if (!PingGlobalExceptionHandler.isInstalled) {
                    PingGlobalExceptionHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                    Thread.setDefaultUncaughtExceptionHandler(PingUncaughtExceptionHandler())
                    PingGlobalExceptionHandler.isInstalled = true
                }
            }
            // Runs on both the reuse and the new-instance paths, flushing pings queued earlier,
            // such as `SdkInitStart`.
            retrySendPing(BlinkIdSdk, PingRetrySendTriggerPoint.SdkInitialization, null)
            return result
        }
    }

    /**
     * Order matters: resources must exist before the OTA step and license setup, and any failure
     * propagates to `initializeSdk`, which discards the instance.
     */
    @Throws(IOException::class)
    internal suspend fun internalInitialize(context: Context, settings: BlinkIdSdkSettings) {
        // Ensure resources are present
        if (settings.resourcesConfig.download) {
            // Downloads the configured resources only when they are missing, into the folder
            // resolved by `buildFilesPath`.
            ResourceChecker.downloadResourcesIfNeeded(
                context = context,
                resourcesConfig = settings.resourcesConfig
            )
        } else {
            // Bundled resources are validated rather than downloaded.
            ResourceChecker.validateBundledResources(
                context = context,
                folder = settings.resourcesConfig.localFolder
            )
        }

        val appContext = context.applicationContext
        val updateOtaResourcesUseCase = UpdateOtaResourcesUseCase(
            networkRepository = OtaNetworkRepository(requestTimeout = settings.otaResourcesConfig.requestTimeout),
            localRepository = OtaLocalRepository(context = appContext),
            fileRepository = OtaFileRepository(appContext)
        )
        val otaResourcesConfig = settings.otaResourcesConfig
        // Read from the already loaded native library and passed to the OTA step, which uses it to
        // check remote engine versions.
        val recognizerEngineVersion = nativeGetRecognizerVersion()
        if (otaResourcesConfig.checkForUpdates) {
            // Log levels are ordered, higher ordinals being more verbose
            if (MbLog.logLevel.ordinal >= 2) {
                Log.i(
                    MbLog.tag("UpdateOtaResourcesUseCase"),
                    "[OTA] OTA update check enabled, checking remote engine versions for recognizerVersion=$recognizerEngineVersion",
                    null
                )
            }
            updateOtaResourcesUseCase.downloadOtaResourcesIfNeeded(
                otaResourcesConfig,
                recognizerEngineVersion
            )
        } else {
            if (MbLog.logLevel.ordinal >= 2) {
                Log.i(
                    MbLog.tag("UpdateOtaResourcesUseCase"),
                    "[OTA] OTA update check disabled, skipping remote OTA download",
                    null
                )
            }
        }

        // The last step; it uses the same proxy URL that `initializeSdk` checks when reporting
        // license proxy use.
        licenseManager.setAndVerifyLicense(
            context = context,
            licenseKey = settings.licenseKey,
            licensee = settings.licensee,
            proxyUrl = settings.microblinkProxyUrl
        )
    }

    /**
     * Removes session from internal active sessions collection.
     */
    fun removeSession(session: BlinkIdScanningSession) {
        // Called by sessions or users when a session ends, so `close` does not try to close it
        // again.
        synchronized(activeSessions) {
            activeSessions.remove(session)
        }
    }

    override fun close() {
        // Only the first caller proceeds; later calls, including the finalizer's, return at once.
        if (!closed.compareAndSet(false, true)) return
        // Posted rather than run directly, because `close` may run off the main thread and the
        // observer must be removed there.
        mainHandler.post {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(processLifecycleObserver)
        }
        try {
            // Blocks the calling thread and runs the shutdown on this instance's own thread, in
            // sequence with its native work.
            runBlocking(dispatcher) {
                // The set is copied under the lock, so sessions close without the lock held, and
                // concurrent `removeSession` calls cannot alter the list being iterated.
                val snapshot = synchronized(activeSessions) { activeSessions.toList() }
                if (snapshot.isNotEmpty()) {
                    if (MbLog.logLevel.ordinal >= 2) {
                        Log.i(
                            MbLog.tag(TAG),
                            "Closing ${snapshot.size} active session(s) during SDK shutdown",
                            null
                        )
                    }

                    // Each session's failure is logged and the loop continues, so one bad session
                    // does not keep the others open.
                    val closeJob = launch {
                        snapshot.forEach { session ->
                            runCatching { session.close() }.onFailure { e ->
                                if (MbLog.logLevel.ordinal >= 1) {
                                    Log.e(MbLog.tag(TAG), "Error closing session during SDK shutdown", e)
                                }
                            }
                        }
                    }

                    try {
                        // Waits at most 1000 ms for all sessions, then cancels the close job and
                        // carries on with termination.
                        withTimeout(1000L) {
                            closeJob.join()
                        }
                    } catch (e: TimeoutCancellationException) {
                        if (MbLog.logLevel.ordinal >= 1) {
                            Log.w(
                                MbLog.tag(TAG),
                                "Timeout closing sessions - Session(s) still active. Proceeding with SDK termination.",
                                null
                            )
                        }
                        closeJob.cancel()
                    }
                }

                // Taken so native termination cannot interleave with `initializeSdk` building or
                // publishing an instance.
                initMutex.withLock {
                    try {
                        nativeTerminate()
                        synchronized(PingGlobalExceptionHandler) {
                            // Restores the saved default handler only when the last instance
                            // counted in `installCount` closes.
                            if (PingGlobalExceptionHandler.isInstalled && --PingGlobalExceptionHandler.installCount <= 0) {
                                PingGlobalExceptionHandler.previousHandler?.let {
                                    Thread.setDefaultUncaughtExceptionHandler(it)
                                }
                                PingGlobalExceptionHandler.isInstalled = false
                                PingGlobalExceptionHandler.previousHandler = null
                            }
                        }
                        sendPing(BlinkIdSdk, PingSendTriggerPoint.SdkTermination)
                        // PingManager is released only in the completion callback, after the
                        // termination retry finishes.
                        retrySendPing(BlinkIdSdk, PingRetrySendTriggerPoint.SdkTermination) { PingManager.release() }
                        networkCallbackHandle.connectivityManager.unregisterNetworkCallback(
                            networkCallbackHandle.callback
                        )
                    } finally {
                        activeInstance = null
                        activeSettings = null
                        dispatcher.close()
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is treated as the SDK already being shut down and is only logged at
            // debug level.
            if (MbLog.logLevel.ordinal >= 3) {
                Log.d(
                    MbLog.tag(TAG),
                    "Sdk is already closed!",
                    null
                )
            }
        } catch (e: Exception) {
            // Any other failure is logged and swallowed, so `close` never throws to its caller or
            // the finalizer.
            if (MbLog.logLevel.ordinal >= 1) {
                Log.w(MbLog.tag(TAG), "Unexpected error during SDK shutdown", e)
            }
        }
    }

    /**
     * Cleans up an instance that is garbage collected without being closed; after an explicit
     * `close`, the `closed` flag makes this a no-op.
     */
    fun finalize() {
        this.close()
    }

    /**
     * Creates a [BlinkIdScanningSession] with the given [BlinkIdSessionSettings].
     */
    suspend fun createScanningSession(settings: BlinkIdSessionSettings): Result<BlinkIdScanningSession> =
        withContext(dispatcher) {
            // Runs on the instance dispatcher; the session receives the same dispatcher and both
            // resource paths. Only successful sessions are tracked, so `close` can shut them down.
            val userId = UserIdProvider.getUserId(appContext)

            val scanningSession = BlinkIdScanningSession.create(
                settings,
                dispatcher,
                resourcesPath,
                otaResourcesPath,
                userId,
            )
            scanningSession.onSuccess { session ->
                synchronized(activeSessions) {
                    activeSessions.add(session)
                }
            }

            scanningSession
        }

    /**
     * Loads the native session from both resource paths on the instance thread, and turns a
     * nonzero native error code into an `SdkInitializationException` through `InitErrorBuilder`.
     */
    private suspend fun loadSession(): Unit = withContext(dispatcher) {
        val userId = UserIdProvider.getUserId(appContext)
        val errorCode = nativeLoadSession(resourcesPath, otaResourcesPath, userId)
        if (errorCode != 0L) {
            throw SdkInitializationException(InitErrorBuilder.instance.determineError(errorCode))
        }
    }

    /**
     * Called only from `close`, under `initMutex` on the instance dispatcher.
     */
    private external fun nativeTerminate()

    private external fun nativeGetRecognizerVersion(): String

    private external fun nativeLoadSession(
        contextPath: String,
        otaContextPath: String,
        userId: String,
    ): Long
}
