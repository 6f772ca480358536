/*
 * Turns a Retrofit instance, settings or storage object taken from a wrapped provider into one
 * service or helper, chosen by an integer id fixed at construction. Every get() call reads the
 * provider again and builds a new object, so callers needing a single instance wrap this class in
 * a caching provider. The argument field carries a second input that some ids read directly,
 * without calling get() on it.
 */
package app.di.factories

import android.content.Context
import app.api.RestApi
import app.cache.PersistentStorage
import app.conversation.events.ConversationEventsApi
import app.di.DelegateProvider
import app.endpoint.EndpointService
import app.handler.CallbackHandler
import app.helpcenter.BrandsApi
import app.helpcenter.HelpCenterApi
import settings.MessagingSettings
import app.model.HandlerOptions
import app.persistence.PersistenceFactory
import app.remote.RemoteService
import app.storage.Storage
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import retrofit2.Retrofit
import java.io.File

class RetrofitServiceProvider : Provider<Any?> {
    val provider: Provider<*>
    val argument: Any?
    val factoryId: Int

    constructor(context: Any?, configHolder: Provider<*>, customHeaderProvider: Int) {
        this.factoryId = customHeaderProvider
        this.argument = context
        this.provider = configHolder
    }

    /**
     * Unlike the first constructor, the first parameter becomes provider and the second, itself a
     * Provider, is stored as argument.
     */
    constructor(cardModuleFromJson: Provider<*>, jsonData: Provider<*>, feedbackNavigator: Int) {
        this.factoryId = feedbackNavigator
        this.provider = cardModuleFromJson
        this.argument = jsonData
    }

    override fun get(): Any {
        return when (this.factoryId) {
            0 -> {
                val messagingSettings = this.provider.get() as MessagingSettings
                messagingSettings.integrationId
            }
            1 -> {
                val function = this.provider.get() as Function1<*, *>
                val options = (this.argument as DelegateProvider).delegate as HandlerOptions
                CallbackHandler(function, options)
            }
            2 -> {
                val retrofit = this.provider.get() as Retrofit
                // Retrofit.create returns a new proxy implementing the interface from this
                // Retrofit's configuration; ids 4, 5, 7, 8 and the default branch work the same
                // way for their interfaces.
                retrofit.create(RestApi::class.java)
            }
            3 -> {
                val storage = this.provider.get() as Storage
                val persistenceModule = (this.argument as PersistenceFactory).module
                // limitedParallelism(1) lets at most one coroutine run on this IO view at a time,
                // which keeps storage work sequential; each get() makes its own view, so the limit
                // holds per PersistentStorage instance.
                val persistenceDispatcher = Dispatchers.IO.limitedParallelism(1)
                // Keys in stored JSON that the model does not know are skipped instead of failing
                // the read.
                val json = Json { ignoreUnknownKeys = true }
                PersistentStorage().apply {
                    this.storage = storage
                    this.persistenceDispatcher = persistenceDispatcher
                    this.json = json
                }
            }
            4 -> {
                val retrofit = this.provider.get() as Retrofit
                retrofit.create(ConversationEventsApi::class.java)
            }
            5 -> {
                val retrofit = this.provider.get() as Retrofit
                retrofit.create(RemoteService::class.java)
            }
            6 -> {
                val context = this.provider.get() as Context
                val cacheDir = context.cacheDir
                // Only names a path in the app cache directory; constructing a File creates
                // nothing on disk.
                File(cacheDir, "zendesk.android")
            }
            7 -> {
                val retrofit = this.provider.get() as Retrofit
                retrofit.create(BrandsApi::class.java)
            }
            8 -> {
                val retrofit = this.provider.get() as Retrofit
                retrofit.create(HelpCenterApi::class.java)
            }
            else -> {
                val retrofit = this.provider.get() as Retrofit
                retrofit.create(EndpointService::class.java)
            }
        }
    }
}
