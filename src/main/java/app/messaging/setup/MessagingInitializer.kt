/*
 * Builds the in-app messaging feature from fetched client settings. The suspend initialize stops
 * with a Failure when the settings fetch fails or the native messaging config or integration id is
 * missing. Otherwise it creates the conversation kit, packs app, theme and feature flags into
 * MessagingSettings, builds the feature and stores it in ZendeskStateHolder.feature, then wires a
 * graph of memoized providers over the parent graph and returns what its root provides. The
 * Context overload only reads that stored feature back, so it can succeed only after the suspend
 * initialize has stored a MessagingController. loadUserColors reads colors stored per integration,
 * either directly or after a preparatory loader step.
 */
package app.messaging.setup

import android.content.Context
import appearance.ColorMapper
import bundle.SettingsBundle
import colors.UserColorLoader
import colors.UserColors
import component.ComponentGraph
import app.persistence.ProviderFactory
import app.serialization.KitJsonConfig
import conversation.MessagingController
import chat.events.ConversationKit
import conversations.ConversationsListFactory
import conversationservice.ConversationServiceFactory
import core.Failure
import core.Result
import core.ResultData
import core.Success
import dagger.internal.DoubleCheck
import dependencies.ConversationDependencies
import app.di.factories.DependencyProvider
import dto.ClientSettings
import zendesk.settings.model.SuncoConfigDto
import events.GraphEventListener
import extension.ExtensionSourceParser
import factory.JwtServiceFactory
import factory.MessagingGraph
import app.di.factories.RetrofitServiceProvider
import feature.FeatureState
import feature.MessagingFeature
import fields.FieldMapper
import flags.FeatureFlagManager
import graph.ComponentProvider
import integration.IntegrationKey
import coroutine.resume.JwtDecoder
import kitfactory.ConversationKitFactory
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import mapper.ThemeMapper
import app.persistence.StorageFactory
import app.conversation.model.AppInfo
import app.conversation.model.ConversationConfig
import model.ConversationKitConfig
import app.conversation.model.ConversationLimits
import app.conversation.model.WaitTimeConfig
import module.MessagingModule
import modules.DataModule
import modules.UiModule
import noop.NoOpMessagingFeature
import render.RendererFactory
import repository.FieldRepository
import screen.ScreenProvider
import service.ServiceBinding
import service.ServiceFactory
import service.ServiceProvider
import settings.MessagingSettings
import state.StateFactory
import app.holder.Slot
import colors.ColorPalette
import extension.ExtensionSource
import app.theme.SwitchLambda
import zendesk.messaging.android.internal.validation.ConversationFieldService
import java.util.concurrent.CancellationException

/**
 * A stateless singleton; the state that its two initialize overloads share lives in
 * ZendeskStateHolder.
 */
object MessagingInitializer {

    /**
     * Returns Success with the root provider's object, or a Failure for a failed fetch, a missing
     * config or id, or any exception other than cancellation thrown while building.
     */
    suspend fun initialize(
        componentGraph: ComponentGraph,
        settingsBundle: SettingsBundle?,
        fromCache: Boolean
    ): Result<ResultData> {
        return try {
            val sessionLoader = componentGraph.settingsRepositoryProvider.get()
            // A failed fetch returns at once with its own error, before any kit or feature is
            // built.
            val clientSettings = when (val loadResult = sessionLoader.fetchSettings()) {
                is Failure -> return Failure(loadResult.error)
                is Success -> loadResult.value
            }
            val flagManager = FeatureFlagManager()
            // Both missing values return the same Failure(StateHolderAlt), so a caller can't tell
            // from the result which one was absent.
            val nativeMessaging = clientSettings.nativeMessaging ?: return Failure(StateHolderAlt)
            val integrationId = clientSettings.app.integrationId ?: return Failure(StateHolderAlt)
            val kit = createMessagingClient(nativeMessaging, integrationId, componentGraph)
            val app = clientSettings.app
            // Arguments are positional, so their order must match the MessagingSettings
            // constructor; each nullable app string falls back to an empty string, and a missing
            // proactive block counts as disabled.
            val conversationsSettings = MessagingSettings(
                integrationId,
                app.messagingEnabled,
                app.integration?.name ?: "",
                app.title ?: "",
                app.description ?: "",
                app.logoUrl ?: "",
                ThemeMapper.toThemeColors(clientSettings.lightTheme),
                ThemeMapper.toThemeColors(clientSettings.darkTheme),
                nativeMessaging.features.enabled,
                nativeMessaging.brand.settings.isEnabled,
                clientSettings.enabled,
                clientSettings.brandName ?: "",
                nativeMessaging.features.persistenceEnabled,
                // Switched on for about one in a thousand initializations.
                Random.nextInt(1000) == 463,
                clientSettings.proactive?.enabled ?: false,
                clientSettings.attachmentsEnabled,
                clientSettings.multiConversationsEnabled,
                clientSettings.typingEnabled
            )
            // With messaging disabled or a null settingsBundle this yields the no-op feature, and
            // that is what gets stored in the holder.
            val components = createMessagingInstance(
                clientSettings, settingsBundle, componentGraph, kit, flagManager, conversationsSettings, fromCache
            )
            // The feature is stored before the provider graph is wired, so if a later step throws,
            // this method returns a Failure while the holder still keeps this feature.
            ZendeskStateHolder.feature = components
            val parent = componentGraph.parent
            val module = MessagingModule(kit, components, flagManager, conversationsSettings)
            val uiModule = UiModule(27)
            val dataModule = DataModule(16)
            // DoubleCheck.provider memoizes each factory: the first get() creates the instance and
            // every later get() returns that same one.
            val conversationKitProvider = DoubleCheck.provider(ProviderFactory(module, 0))
            val featureFlagProvider = DoubleCheck.provider(ProviderFactory(module, 2))
            val dataRetrofitProvider =
                DoubleCheck.provider(RetrofitServiceProvider(dataModule, parent.retrofitProvider, 5))
            val messagingSettingsProvider = DoubleCheck.provider(ProviderFactory(module, 3))
            val dataDependencyProvider = DoubleCheck.provider(
                DependencyProvider(dataModule, parent.contextProvider, messagingSettingsProvider, 2)
            )
            val registeredDataProvider =
                DoubleCheck.provider(DependencyProvider(dataDependencyProvider, parent.providerRegistry, 1))
            // One memoized services provider is shared by both ServiceBinding providers below, so
            // they receive the same services instance.
            val servicesProvider = DoubleCheck.provider(
                ServiceFactory(
                    dataRetrofitProvider,
                    parent.paletteProvider,
                    registeredDataProvider,
                    conversationKitProvider,
                    parent.primaryFactory,
                    parent.secondaryFactory
                )
            )
            // The kit-scope, UI dependency and UI component providers chain this graph's own
            // providers with the parent's context, registry, storage, Retrofit and coroutine-scope
            // providers.
            val kitScopeProvider =
                DoubleCheck.provider(DependencyProvider(conversationKitProvider, parent.coroutineScopeProvider, 5))
            val uiDependencyProvider = DoubleCheck.provider(
                DependencyProvider(uiModule, parent.contextProvider, messagingSettingsProvider, 6)
            )
            val registeredUiProvider =
                DoubleCheck.provider(DependencyProvider(uiDependencyProvider, parent.providerRegistry, 4))
            val jwtServiceFactory = JwtServiceFactory(parent.storageProvider, 4)
            val uiRetrofitProvider =
                DoubleCheck.provider(RetrofitServiceProvider(uiModule, parent.retrofitProvider, 9))
            val uiComponentProvider = DoubleCheck.provider(
                ComponentProvider(
                    parent.settingsRepositoryProvider,
                    registeredUiProvider,
                    jwtServiceFactory,
                    uiRetrofitProvider,
                    parent.coroutineScopeProvider,
                    2
                )
            )
            val uiServiceProvider = DoubleCheck.provider(ServiceProvider(7, uiModule))
            val serviceBindingProvider = DoubleCheck.provider(
                ServiceBinding(servicesProvider, parent.coroutineScopeProvider, conversationKitProvider, 5)
            )
            // The screen provider joins the parent's lifecycle, scope and secondary factory with
            // this graph's kit-scope, UI component, UI service and service-binding providers.
            val screenProvider = DoubleCheck.provider(
                ScreenProvider(
                    parent.lifecycleObserverProvider,
                    parent.coroutineScopeProvider,
                    parent.secondaryFactory,
                    kitScopeProvider,
                    conversationKitProvider,
                    uiComponentProvider,
                    uiServiceProvider,
                    serviceBindingProvider
                )
            )
            val screenBindingProvider = DoubleCheck.provider(
                ServiceBinding(servicesProvider, parent.dependencyRegistry, screenProvider, 6)
            )
            // The root provider; since DoubleCheck defers creation to the first get(), the graph's
            // instances are only created when messagingProvider.get() runs below.
            val messagingProvider = DoubleCheck.provider(
                ComponentProvider(
                    featureFlagProvider,
                    parent.coroutineScopeProvider,
                    parent.dispatcherProvider,
                    conversationKitProvider,
                    screenBindingProvider,
                    1
                )
            )
            DoubleCheck.provider(ProviderFactory(module, 1))
            // If the provided object isn't a ResultData, the cast throws ClassCastException, which
            // the catch turns into a Failure.
            Success(messagingProvider.get() as ResultData)
        } catch (e: Exception) {
            // Cancellation is rethrown so that coroutine cancellation propagates to the caller
            // instead of being reported as a Failure.
            if (e is CancellationException) throw e
            Failure(e)
        }
    }

    /**
     * The messaging feature that the host app's initialisation built for [credentials]' channel key, for the
     * screens opened with them; a Failure when messaging isn't initialised with that key.
     */
    fun initialize(context: Context, credentials: ChannelKeyFields): Result<MessagingFeature> {
        // Read once into a local so that the type check, the channel-key comparison and the
        // returned value all use one instance, even if the holder is reassigned meanwhile.
        val feature = ZendeskStateHolder.feature
        // All three must hold: messaging is set, the stored feature is a MessagingController (so
        // the no-op feature fails), and its channelKey equals credentials; otherwise the holder's
        // exception is wrapped.
        return if (ZendeskStateHolder.messaging != null && feature is MessagingController &&
            feature.channelKey == credentials
        ) {
            Success(feature)
        } else {
            Failure(ZendeskStateHolder.exception)
        }
    }

    /**
     * Creates the Messaging client using the settings provided as argument.
     */
    suspend fun createMessagingClient(
        nativeMessaging: SuncoConfigDto,
        integrationId: String,
        componentGraph: ComponentGraph
    ): ConversationKit {
        // The base URL comes from the parent graph's palette provider and goes into the kit
        // config.
        val baseUrl = componentGraph.paletteProvider.get().baseUrl
        val brand = nativeMessaging.brand
        val appInfo = AppInfo(
            brand.id,
            brand.name,
            brand.iconUrl,
            brand.settings.isEnabled
        )
        val appId = nativeMessaging.app.id
        val features = nativeMessaging.features
        val realtime = features.realtime
        // A missing realtime block gives (false, false, false, null, 60): three disabled flags, no
        // attempt limit and a 60-second timeout; a present block keeps its own values and falls
        // back only for null fields.
        val waitTimeConfig = WaitTimeConfig(
            realtime?.enabled ?: false,
            realtime?.connectionEnabled ?: false,
            realtime?.typingEnabled ?: false,
            realtime?.maxConnectionAttempts,
            realtime?.connectionTimeoutSeconds ?: 60
        )
        val sessionList = ConversationConfig(
            features.url,
            features.enabled,
            features.persistenceEnabled,
            waitTimeConfig
        )
        val retryPolicy = nativeMessaging.retryPolicy
        // Both retry intervals are widened to Long and the backoff multiplier to Double, as
        // ConversationLimits takes them.
        val conversationLimits = ConversationLimits(
            retryPolicy.intervals.regular.toLong(),
            retryPolicy.intervals.aggressive.toLong(),
            retryPolicy.maxRetries,
            retryPolicy.backoffMultiplier.toDouble()
        )
        val conversationsConfig = ConversationKitConfig(
            appInfo,
            appId,
            baseUrl,
            sessionList,
            conversationLimits
        )
        val applicationContext = componentGraph.contextProvider.get()
        val coroutineScope = componentGraph.coroutineScopeProvider.get()
        // The kit is created with the application context and the parent graph's coroutine scope,
        // keyed by the integration id.
        val kit = ConversationKitFactory(false, applicationContext)
            .create(IntegrationKey(integrationId, 1), conversationsConfig, coroutineScope)
        // The listener is added before the kit is returned, so the kit's events reach the
        // component graph from its first use.
        kit.addEventListener(GraphEventListener(1, componentGraph))
        return kit
    }

    /**
     * Creates the messaging feature when messaging is enabled and a settings bundle is given;
     * otherwise returns the no-op feature.
     */
    suspend fun createMessagingInstance(
        clientSettings: ClientSettings,
        settingsBundle: SettingsBundle?,
        componentGraph: ComponentGraph,
        kit: ConversationKit,
        flags: FeatureFlagManager,
        conversationsSettings: MessagingSettings,
        fromCache: Boolean
    ): MessagingFeature {
        // Returns before any colors are loaded or objects built, so the no-op path touches neither
        // storage nor providers.
        if (!clientSettings.app.messagingEnabled || settingsBundle == null) {
            return NoOpMessagingFeature
        }
        // Colors are read from storage keyed by this integration id; fromCache picks the read path
        // in loadUserColors.
        val userColors = loadUserColors(
            componentGraph.contextProvider.get(),
            conversationsSettings.integrationId,
            fromCache
        )

        val channelSettings = componentGraph.paletteProvider.get().settings
        val baseUrl = componentGraph.paletteProvider.get().baseUrl
        val context = componentGraph.contextProvider.get()
        val coroutineScope = componentGraph.coroutineScopeProvider.get()

        // A null userColors, or a null light or dark entry, goes to the mapper; a null appearance
        // is replaced by a default ColorPalette for that theme.
        val lightAppearance = ColorMapper.toAppearance(userColors?.light)
        val darkAppearance = ColorMapper.toAppearance(userColors?.dark)

        val lifecycleObserver = componentGraph.lifecycleObserverProvider.get()
        val conversationDisplayCondition = SwitchLambda(16, componentGraph)
        val applicationContext = context.applicationContext
        val newMappedLightTheme = lightAppearance ?: ColorPalette()
        val newMappedDarkTheme = darkAppearance ?: ColorPalette()
        val firstServiceFactory = ConversationServiceFactory(4)
        val runLatestConversation = ConversationServiceFactory(5)
        val conversationSDKInitializer = io.sentry.hints.j_2(2)
        val configurationProvider = ExtensionSourceParser(6)
        val commandServiceFactory = StateFactory(7)
        val loadExtension = StateFactory(8)
        val rendererFactory = RendererFactory(4)
        val extensionSourceBuilder = StateFactory(2)
        val featureState = FeatureState()
        val rawExtensionSource = ExtensionSourceParser(2)
        // MessagingGraph collects the factories and this call's values; its retrofitProvider,
        // eventDispatcherProvider and analyticsProcessorProvider are read below.
        val bundle = MessagingGraph(
            conversationSDKInitializer,
            configurationProvider,
            commandServiceFactory,
            loadExtension,
            rendererFactory,
            extensionSourceBuilder,
            featureState,
            rawExtensionSource,
            applicationContext,
            baseUrl,
            conversationsSettings,
            kit,
            conversationDisplayCondition,
            coroutineScope,
            newMappedLightTheme,
            newMappedDarkTheme,
            flags,
            firstServiceFactory,
            runLatestConversation,
            lifecycleObserver
        )
        Json(builderAction = KitJsonConfig)

        val cs2 = ExtensionSource(ExtensionSourceParser(8), context)

        val applicationContext2 = context.applicationContext
        val endpointUrl = kit.config.endpoint.url
        // The conversation dependencies get the IO dispatcher, the kit's endpoint URL and a Json
        // configured by KitJsonConfig.
        val json = Json(builderAction = KitJsonConfig)

        val conversationDependencies = ConversationDependencies(
            applicationContext2,
            Dispatchers.IO,
            endpointUrl,
            json
        )

        val fieldMapper = FieldMapper(6)
        // The field service is created from the graph's Retrofit instance and wrapped with the
        // field mapper in a repository, which the event publisher below uses with the kit, the
        // event dispatcher and the flags.
        val service = bundle.retrofitProvider.get().create(ConversationFieldService::class.java)
        val sendMessage8 = FieldRepository(
            fieldMapper,
            service
        )
        val chatCommandEventPublisher = io.sentry.internal.debugmeta.c_2(
            sendMessage8,
            kit,
            bundle.eventDispatcherProvider.get(),
            flags
        )
        val mainDispatcher = Dispatchers.Main
        // The controller gets the main dispatcher, the graph, and the event dispatcher and
        // analytics processor from the graph's providers.
        return MessagingController(
            channelSettings,
            conversationsSettings,
            kit,
            lifecycleObserver,
            coroutineScope,
            cs2,
            bundle,
            conversationDependencies,
            chatCommandEventPublisher,
            flags,
            mainDispatcher,
            bundle.eventDispatcherProvider.get(),
            bundle.analyticsProcessorProvider.get()
        )
    }

    /**
     * Returns the stored colors or null; the storage is opened under a fixed name plus
     * integrationId, so each integration keeps its own colors.
     */
    suspend fun loadUserColors(
        context: Context,
        integrationId: String,
        fromCache: Boolean
    ): UserColors? {
        val json = Json(builderAction = KitJsonConfig)
        val parser = JwtDecoder(json)
        val storage = StorageFactory.create(
            "zendesk.android.internal.usercolors",
            context,
            ConversationsListFactory(parser),
            integrationId
        )
        val slot = Slot(storage)
        val sa = slot.secondary
        val holder = slot
        // With fromCache the loader's read runs alone; otherwise it runs only after the
        // preparatory step has returned, since withContext suspends until its block completes.
        if (fromCache) {
            return withContext(sa, UserColorLoader(slot, null, 1))
        }
        // Runs the loader's preparatory step first, then reads the colors through the holder's slot.
        withContext(sa, UserColorLoader(slot, null, 0))
        // holder and heldSlot refer to the same Slot as slot, so the read uses the storage that
        // the preparatory step just worked on.
        val heldSlot = holder
        return withContext(heldSlot.secondary, UserColorLoader(heldSlot, null, 1))
    }
}
