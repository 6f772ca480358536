/*
 * Builds one of several objects chosen by an integer id fixed at construction, reading the wrapped
 * provider on every get() call, so each call yields a fresh object rather than a cached one. Id 5,
 * set by the no-argument constructor, forwards to a delegate that must be attached once through
 * setProvider before get() is called, and get() throws IllegalStateException until then.
 */
package app.di.factories

import android.content.Context
import android.text.format.DateFormat
import app.conversation.events.ConversationActionQueue
import app.conversation.events.ConversationEventSender
import component.ComponentConfig
import sdk.config.NetworkData
import app.store.ConversationStore
import app.support.ContextHelper
import dagger.internal.Provider
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.converter.kotlinx.serialization.asConverterFactory

class DependencyProvider : Provider<Any?> {
    /**
     * Picks the branch in get(); 6 and every unlisted value fall to the ConversationActionQueue
     * branch.
     */
    val factoryId: Int
    var provider: Provider<*>? = null
    var secondProvider: Provider<*>? = null

    constructor() {
        this.factoryId = 5
    }

    /**
     * javaContext is not stored; only the provider and the id are kept.
     */
    constructor(javaContext: Any?, context: Provider<*>, contextModule: Int) {
        this.factoryId = contextModule
        this.provider = context
    }

    /** The module is not kept; [second] is the second dependency of the kinds built this way. */
    constructor(module: Any?, first: Provider<*>, second: Provider<*>, kind: Int) {
        this.factoryId = kind
        this.provider = first
        this.secondProvider = second
    }

    constructor(conversationModule: Provider<*>, conversationsModule: Int) {
        this.factoryId = conversationsModule
        this.provider = conversationModule
    }

    companion object {
        // The delegate may only be assigned once
        @JvmStatic
        fun setProvider(providerImpl: DependencyProvider, provider: Provider<*>) {
            if (providerImpl.provider != null) {
                throw IllegalStateException()
            }
            providerImpl.provider = provider
        }
    }

    override fun get(): Any? {
        return when (this.factoryId) {
            0 -> {
                val context = this.provider!!.get() as Context
                // Returns a Boolean taken from the device's 24-hour clock setting for the given
                // Context.
                DateFormat.is24HourFormat(context)
            }
            1 -> ContextHelper(this.provider?.get() as Context)
            2 -> NetworkData(this.provider?.get() as ComponentConfig)
            3 -> {
                val json = this.provider!!.get() as Json
                // Wraps the Json instance as a Retrofit converter factory that tags bodies with
                // the application/json media type.
                json.asConverterFactory("application/json".toMediaType())
            }
            4 -> ConversationStore(this.provider?.get() as Json)
            5 -> {
                val delegate = this.provider ?: throw IllegalStateException()
                delegate.get()
            }
            else -> ConversationActionQueue(this.provider!!.get() as ConversationEventSender)
        }
    }
}
