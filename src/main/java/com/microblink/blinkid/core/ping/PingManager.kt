/*
 * Sends tracking pinglets through a native queue: each one is serialized to JSON and queued, and
 * later the queue is drained into an envelope that the repository delivers. All sends run on one
 * IO scope, so a failed coroutine does not cancel the others. One shared instance is created
 * lazily and torn down by release.
 */
package com.microblink.blinkid.core.ping

import android.content.Context
import android.util.Log
import com.microblink.blinkid.core.NativeLibraryLoader
import com.microblink.blinkid.core.ping.pinglets.Pinglet
import com.microblink.blinkid.core.ping.pinglets.PingletEnvelope
import com.microblink.blinkid.core.utils.MbLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

internal class PingManager(context: Context) {

    private external fun nativeGetTraceId(): String?
    private external fun nativeAddPingletToCppQueue(
        jsonPinglet: String,
        pingletType: String,
        pingletName: String,
        immediateFlush: Int
    ): Int

    private external fun nativeFlushCppQueue(clear: Boolean, sending: Boolean): String?

    private val json = Json { encodeDefaults = true }

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    internal val repository: PingRepository =
        PingRepository(SQLitePingStorage(context.applicationContext), OkHttpPingService())

    init {
        // Construction fails at once with the loader's stored error, since every external call
        // below needs the native library.
        NativeLibraryLoader.loadError?.let { throw it }
    }

    fun addPinglet(
        pinglet: Pinglet,
        priority: Int
    ) {
        // The native result is used as an index into AddPingletStatus, so native codes must follow
        // the enum's declaration order; any other value throws.
        val status = AddPingletStatus.entries[
            nativeAddPingletToCppQueue(
                json.encodeToString(Pinglet.serializer(), pinglet), pinglet.type, pinglet.name, priority
            )
        ]
        when (status) {
            AddPingletStatus.FULL_QUEUE, AddPingletStatus.FAILED_TO_ADD -> {
                // only logged when the configured log level allows warnings
                if (MbLog.logLevel.ordinal >= 1) {
                    Log.w(
                        MbLog.tag("PingManager"),
                        "Failed to add Pinglet ${pinglet::class.java.simpleName} for tracking, reason: ${status.name}",
                        null
                    )
                }
            }

            // Pinglets rejected as too old are dropped silently, like successful adds.
            AddPingletStatus.ADDED, AddPingletStatus.TOO_OLD -> Unit
        }
    }

    fun sendPinglets() {
        scope.launch {
            flushPinglets()?.let { envelope ->
                if (envelope.isNotEmpty()) {
                    repository.sendEnvelopeRetryable(PingletEnvelope(envelope))
                }
            }
        }
    }

    /**
     * A null or empty flush yields Success, so a failure status only comes from a real send
     * attempt.
     */
    fun sendPingletsAsync(): Deferred<PingStatus> = scope.async {
        flushPinglets()?.let { envelope ->
            if (envelope.isNotEmpty()) {
                repository.sendEnvelopeRetryable(PingletEnvelope(envelope))
            } else {
                PingStatus.Success
            }
        } ?: PingStatus.Success
    }

    fun retrySendPinglets(finish: (() -> Unit)? = null) {
        scope.launch {
            // Retry errors are swallowed so finish always runs.
            runCatching {
                repository.retrySendEnvelopes()
            }
            finish?.invoke()
        }
    }

    private fun flushPinglets() = nativeFlushCppQueue(clear = true, sending = true)

    companion object {

        @Volatile
        @JvmField
        internal var instance: PingManager? = null
        internal var usageCount = 0

        // Double-checked locking: the volatile read skips the lock once set, and the second check
        // stops two threads from each building an instance.
        fun getInstance(context: Context): PingManager = instance ?: synchronized(this) {
            instance ?: PingManager(context).also {
                instance = it
            }
        }

        fun release() {
            // Teardown runs only when the decremented count goes below zero; from the initial 0,
            // one call reaches -1.
            if (--usageCount < 0) {
                synchronized(this) {
                    instance?.let {
                        // Close failures are ignored so the in-progress set is still cleared and
                        // instance reset.
                        try {
                            it.repository.storage.databaseHelper.close()
                        } catch (e: Exception) {
                        }
                        it.repository.inProgress.clear()
                    }
                    instance = null
                }
            }
        }
    }
}
