/*
 * Assembles larger objects from several providers, with an integer id choosing between a
 * MessagingClient, a DataRepository and a MessageFormatter. For id 0, get() builds a full provider
 * graph from a context, a base URL, MessagingSettings and a CoroutineScope, then returns the
 * client taken from the end of that graph. Most nodes are wrapped in DoubleCheck, so each is
 * created once within that graph, but the graph is rebuilt on every call and nothing is shared
 * between two get() calls. Id 1 and the default branch read their four providers directly, and
 * which provider holds which input depends on the constructor used.
 */
package app.di.factories

import android.content.Context
import app.api.RestClientFactory
import app.article.ArticleInMemoryDataSource
import app.brands.BrandsInMemoryDataSource
import app.client.ClientFactory
import app.client.ClientModuleFactory
import app.concurrent.RepositoryInit
import app.context.ContextModuleFactory
import app.conversation.action.ProviderModule
import app.core.MessagingClient
import app.di.DelegateProvider
import app.di.ModuleBindingFactory
import app.display.DisplaySettings
import app.format.MessageFormatter
import app.guide.DataRepository
import app.guidekit.GuideKitSettings
import app.helpcenter.BrandsApi
import app.helpcenter.HelpCenterApi
import app.inject.ModuleProviderFactory
import app.messaging.MessagingSettings
import app.modules.ServiceModule
import app.network.ServiceConfig
import app.persistence.PersistenceFactory
import app.support.ContextHelper
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ServiceModuleFactory : Provider<Any> {
    val factoryId: Int
    val firstProvider: Provider<*>
    val secondProvider: Provider<*>
    val thirdProvider: Provider<*>
    val fourthProvider: Provider<*>

    /**
     * Always selects id 0; the four delegates supply, in order, a Context, the base URL String,
     * MessagingSettings and a CoroutineScope, while serviceModule is not stored.
     */
    constructor(
        serviceModule: ServiceModule,
        context: DelegateProvider,
        config: DelegateProvider,
        messagingSettings: DelegateProvider,
        scope: DelegateProvider
    ) {
        this.factoryId = 0
        this.firstProvider = context
        this.secondProvider = config
        this.thirdProvider = messagingSettings
        this.fourthProvider = scope
    }


    /**
     * The third parameter is stored as fourthProvider and the fourth as thirdProvider. So for id
     * 1, customHeaderProvider must supply GuideKitSettings through a DelegateProvider and
     * accessProvider the CoroutineScope; for the default branch they supply DisplaySettings and
     * the Boolean.
     */
    constructor(context: Provider<*>, apiClient: Provider<*>, customHeaderProvider: Provider<*>, accessProvider: Provider<*>, factoryId: Int)  {
        this.factoryId = factoryId
        this.firstProvider = context
        this.secondProvider = apiClient
        this.thirdProvider = accessProvider
        this.fourthProvider = customHeaderProvider
    }

    override fun get(): Any {
        return when (this.factoryId) {
            0 -> {
                val context = this.firstProvider.get() as Context
                val baseUrl = this.secondProvider.get() as String
                val messagingSettings = this.thirdProvider.get() as MessagingSettings
                // The scope is read from the DelegateProvider's stored delegate rather than
                // through get(), so fourthProvider must really be a DelegateProvider or this cast
                // throws ClassCastException.
                val coroutineScope = (this.fourthProvider as DelegateProvider).delegate as CoroutineScope
                val appId = messagingSettings.appId
                val serviceConfig = ServiceConfig(baseUrl, appId)
                val providerModule = ProviderModule(9)
                val serviceModule = ServiceModule(9)
                val persistenceModule = ServiceModule(8)
                val configProvider = DelegateProvider.create(serviceConfig)
                // DoubleCheck.provider memoizes the first result of the wrapped factory, so every
                // node depending on configClientProvider within this call sees the same instance.
                val configClientProvider = DoubleCheck.provider(ClientModuleFactory(providerModule, configProvider, 0))
                val serviceProvider = DoubleCheck.provider(ModuleProviderFactory(5, serviceModule))
                val contextProvider = DelegateProvider.create(context)
                val contextHelperProvider = DependencyProvider(contextProvider, 1)
                val contextModuleProvider = DoubleCheck.provider(ContextModuleFactory(serviceModule, contextHelperProvider, 1))
                val contextClientProvider = DoubleCheck.provider(ClientModuleFactory(serviceModule, contextProvider, 1))
                val firstBindingProvider = DoubleCheck.provider(
                    ModuleBindingFactory(serviceModule, serviceProvider, contextModuleProvider, contextClientProvider, 3)
                )
                val secondServiceProvider = DoubleCheck.provider(ModuleProviderFactory(4, serviceModule))
                val retrofitProvider = DoubleCheck.provider(
                    ModuleBindingFactory(serviceModule, configClientProvider, firstBindingProvider, secondServiceProvider, 4)
                )
                // Id 2 of RetrofitServiceProvider creates the RestApi from the Retrofit instance
                // that retrofitProvider produces, and DoubleCheck keeps that one proxy.
                val restApiProvider = DoubleCheck.provider(RetrofitServiceProvider(serviceModule, retrofitProvider, 2))
                val plainModuleProvider = ModuleProviderFactory(6)
                val delegateProvider = DoubleCheck.provider(DelegateProvider(providerModule, plainModuleProvider, 4))
                val clientProvider = DoubleCheck.provider(
                    ClientFactory(providerModule, configProvider, delegateProvider, contextProvider)
                )
                val persistenceFactory = PersistenceFactory(persistenceModule, 1)
                // Id 3 of RetrofitServiceProvider builds a new PersistentStorage on each get(),
                // because it is not memoized here.
                val storageProvider = RetrofitServiceProvider(clientProvider, persistenceFactory, 3)
                val scopeProvider = DelegateProvider.create(coroutineScope)
                val persistenceProvider = ModuleProviderFactory(3, persistenceModule)
                val restClientFactory = RestClientFactory(
                    configProvider,
                    restApiProvider,
                    storageProvider,
                    scopeProvider,
                    persistenceProvider
                )
                // The client is fetched at once, which forces creation of every memoized node it
                // depends on before this branch returns.
                val client = (DoubleCheck.provider(DelegateProvider(3, restClientFactory)) as DoubleCheck<*>).get() as MessagingClient
                // Dagger's check throws NullPointerException if the chain produced null, instead
                // of handing null to the caller.
                Preconditions.checkNotNullFromProvides(client)
                client
            }
            1 -> {
                val helpCenterApi = firstProvider.get() as HelpCenterApi
                val brandsApi = secondProvider.get() as BrandsApi
                val articleInMemoryDataSource = ArticleInMemoryDataSource(6)
                val brandsInMemoryDataSource = BrandsInMemoryDataSource(7)
                val guideKitSettings = (fourthProvider as DelegateProvider).delegate as GuideKitSettings
                val coroutineScope = (thirdProvider as DelegateProvider).delegate as CoroutineScope
                // The launch is the last step of apply, so the fields set above are assigned
                // before RepositoryInit, which receives this repository, can run; the started Job
                // is kept in job.
                DataRepository().apply {
                    this.helpCenterApi = helpCenterApi
                    this.brandsApi = brandsApi
                    this.articleInMemoryDataSource = articleInMemoryDataSource
                    this.brandsInMemoryDataSource = brandsInMemoryDataSource
                    this.guideKitSettings = guideKitSettings
                    this.job = coroutineScope.launch(block = RepositoryInit(this, null, 3))
                }
            }
            else -> {
                val context = firstProvider.get() as Context
                val contextHelper = secondProvider.get() as ContextHelper
                // displaySettings comes from ModuleBindingFactory.get() after a cast, so
                // fourthProvider must be that type; all four inputs are read again on each call.
                val displaySettings = (fourthProvider as ModuleBindingFactory).get() as DisplaySettings
                val booleanValue = thirdProvider.get() as Boolean
                MessageFormatter(context, contextHelper, displaySettings, booleanValue)
            }
        }
    }
}
