/*
 * Creates a CameraBridgeHandler and gives it a pipe-building TaskFunction (kind 1), which is
 * wrapped by h_2.E instead of being run here. It also passes the factory's shared interop
 * callbacks and a provider, building one on the spot when none is passed.
 */
package app.background

import V.r0_2

import android.content.Context

class CameraComponentFactory {
    @JvmField
    val camera2InteropCallbacks: app.miraren.core.database.i_2 = app.miraren.core.database.i_2(8)

    @Throws(P.h0_2::class)
    fun create(
        context: Context,
        threadConfig: V.f_2?,
        config: P.t_2?,
        timeout: Long,
        provider: P.A_2?,
        extras: Zj.a_2?,
    ): CameraBridgeHandler {
        // A timeout of -1 gives a null retry timeout. Any other value, 0 included, is wrapped in
        // L.e_2.
        val retryTimeout = if (timeout == -1L) null else L.e_2(timeout)
        val lazyCameraPipe = app.miraren.core.utility.h_2.E(TaskFunction(this, context, threadConfig, retryTimeout))
        var threadConfigurationProvider = provider
        if (threadConfigurationProvider == null) {
            val builder = P.y_2()
            threadConfigurationProvider = P.A_2(r0_2.a(builder.x))
        }
        return CameraBridgeHandler(lazyCameraPipe, context, threadConfig, camera2InteropCallbacks, config, extras, threadConfigurationProvider)
    }
}
