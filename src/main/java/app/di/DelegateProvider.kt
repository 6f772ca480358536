package app.di

import dagger.internal.Provider

/** A provider of one instance given up front (Dagger's instance factory). */
class DelegateProvider(@JvmField val delegate: Any?) : Provider<Any?> {
    override fun get(): Any? = delegate

    companion object {
        @JvmStatic
        fun create(instance: Any?): DelegateProvider = DelegateProvider(instance)
    }
}
