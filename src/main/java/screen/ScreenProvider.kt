package screen

import dagger.internal.Provider

/**
 * The provider of proactive messaging's coordinator, from the process lifecycle observer, the scope, the locale,
 * the kit's scope, the kit, proactive messaging's repository, its clock and its analytics manager. The coordinator
 * (app/conversation/action/ProactiveMessagingCoordinator.kt) is left out of the build (README, Left out).
 */
class ScreenProvider(
    val lifecycleObserver: Provider<*>,
    val coroutineScope: Provider<*>,
    val localeProvider: Provider<*>,
    val kitScope: Provider<*>,
    val conversationKit: Provider<*>,
    val repository: Provider<*>,
    val clock: Provider<*>,
    val analyticsManager: Provider<*>,
) : Provider<Any?> {
    override fun get(): Any =
        throw UnsupportedOperationException("Proactive messaging's coordinator is left out of the build")
}
