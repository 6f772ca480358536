package com.microblink.blinkid.core.ping.util.exceptions

import com.microblink.blinkid.core.ping.PingStatus
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * State and helpers of the SDK's global uncaught exception handling.
 */
internal object PingGlobalExceptionHandler {

    /** Package prefix used to determine whether an exception originates from our SDK. */
    private const val SDK_PACKAGE_PREFIX = "com.microblink"

    var isInstalled = false
    var previousHandler: Thread.UncaughtExceptionHandler? = null
    var exceptionSender: (() -> Deferred<PingStatus>?)? = null
    var installCount = 0

    /**
     * Blocks the calling thread until the given send finishes, waiting at most five seconds.
     */
    fun sendPingletsSync(pendingSend: Deferred<PingStatus>?): PingStatus? = runBlocking {
        // On expiry withTimeout throws rather than returning null; a null send returns null at
        // once.
        withTimeout(5000L) {
            pendingSend?.await()
        }
    }

    /**
     * Returns true when the throwable or any of its causes has at least one stack frame
     * belonging to the SDK package.
     */
    fun Throwable.isPingRelated(): Boolean {
        var current: Throwable? = this
        // Stops the walk on cyclic cause chains, which would otherwise loop forever.
        val visited = mutableSetOf<Throwable>()

        while (current != null && visited.add(current)) {
            for (element in current.stackTrace) {
                if (element.className.startsWith(SDK_PACKAGE_PREFIX)) {
                    return true
                }
            }
            // An overridden cause getter may throw, and that ends the chain instead of
            // propagating.
            current = try {
                current.cause
            } catch (_: Throwable) {
                null
            }
        }

        return false
    }
}
