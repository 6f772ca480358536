package factory

import analytics.AnalyticsProcessor
import android.content.Context
import app.conversation.events.ConversationEventSender
import app.di.conversations.ConversationsListGraph
import app.guidekit.GuideKit
import app.helpers.JsonDateUtils
import app.mapping.ChatInputStateFlow
import android.content.SharedPreferences
import config.SdkConfig
import app.event.MessagingEvent
import app.serialization.KitJsonConfig
import app.theme.SwitchLambda
import chat.events.ConversationKit
import colors.ColorPalette
import conversationservice.ConversationServiceFactory
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import extension.ExtensionSourceParser
import feature.FeatureState
import flags.FeatureFlagManager
import io.sentry.hints.j_2
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import lifecycle.ProcessLifecycleEventObserver
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import render.RendererFactory
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import settings.MessagingSettings
import state.StateFactory

/**
 * The messaging feature's graph: what its screens are built from (their factories and state, the application
 * context, the service's base URL, the settings, the kit, the scope, the host's colours for the light and dark
 * theme, the feature flags, the process lifecycle), a Retrofit for the service ([retrofitProvider]), the host's
 * messaging event sender ([eventDispatcherProvider]; it tells [eventListeners] the host's events) and the screens'
 * analytics ([analyticsProcessorProvider]).
 */
class MessagingGraph(
    val sdkInitializer: j_2,
    val configurationProvider: ExtensionSourceParser,
    val commandServiceFactory: StateFactory,
    val loadExtension: StateFactory,
    val rendererFactory: RendererFactory,
    val extensionSourceBuilder: StateFactory,
    val featureState: FeatureState,
    val rawExtensionSource: ExtensionSourceParser,
    val context: Context,
    val baseUrl: String,
    val messagingSettings: MessagingSettings,
    val conversationKit: ConversationKit,
    val conversationDisplayCondition: SwitchLambda,
    val coroutineScope: CoroutineScope,
    val userLightColors: ColorPalette,
    val userDarkColors: ColorPalette,
    val featureFlagManager: FeatureFlagManager,
    val firstServiceFactory: ConversationServiceFactory,
    val runLatestConversation: ConversationServiceFactory,
    val lifecycleObserver: ProcessLifecycleEventObserver,
) {
    /** The host app's listeners of messaging events. */
    val eventListeners = CopyOnWriteArrayList<(MessagingEvent) -> Unit>()

    val retrofitProvider: Provider<Retrofit> = DoubleCheck.provider<Retrofit>(Provider {
        Retrofit.Builder().baseUrl(baseUrl.trimEnd('/') + "/").client(OkHttpClient())
            .addConverterFactory(Json(builderAction = KitJsonConfig).asConverterFactory("application/json".toMediaType()))
            .build()
    })

    val eventDispatcherProvider: Provider<ConversationEventSender> = DoubleCheck.provider<ConversationEventSender>(Provider {
        ConversationEventSender({ event -> eventListeners.forEach { it(event) } }, conversationKit)
    })

    /** The guide kit, which reads the help-centre articles the article viewer shows. */
    internal val guideKitProvider: Provider<GuideKit> = DoubleCheck.provider<GuideKit>(Provider { GuideKit(OkHttpClient()) })

    /** The conversations list screen's graph. */
    internal val conversationsListGraph by lazy { ConversationsListGraph(this) }

    /** The conversation screens' storage (their composer drafts). */
    val storageProvider: Provider<SharedPreferences> = DoubleCheck.provider<SharedPreferences>(Provider {
        context.getSharedPreferences("zendesk.messaging.android.conversations", Context.MODE_PRIVATE)
    })

    /** The message log's new-messages divider, kept while messaging is (the screen finds it again when reopened). */
    val newMessagesDivider = JsonDateUtils()

    /** A conversation screen's mapper of the kit's conversation and typing events to its message log. */
    val eventMapper: ChatInputStateFlow get() = ChatInputStateFlow(conversationKit, context)

    val sdkConfigProvider: Provider<SdkConfig> = Provider { SdkConfig(baseUrl) }

    val analyticsProcessorProvider: Provider<AnalyticsProcessor> =
        DoubleCheck.provider<AnalyticsProcessor>(Provider { AnalyticsProcessor(eventDispatcherProvider.get()) })
}
