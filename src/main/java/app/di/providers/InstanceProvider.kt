package app.di.providers

import dagger.internal.Provider

/**
 * A module's binding (of kind [kind]) of what another provider gives, as it is; kind 0: the conversations list
 * module's load-more text resource.
 */
internal class InstanceProvider<T>(val module: Any, private val provider: Provider<T>, val kind: Int) : Provider<T> {
    override fun get(): T = provider.get()
}
