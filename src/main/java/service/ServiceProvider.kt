package service

import dagger.internal.Provider

/** Kind 7 of the UI module: the clock proactive messaging reads (milliseconds since the epoch). */
class ServiceProvider(val kind: Int, val module: Any?) : Provider<(() -> Long)?> {
    override fun get(): () -> Long = { System.currentTimeMillis() }
}
