package component

import android.content.Context
import app.conversation.action.ConversationsListRequest
import app.locale.LocaleProvider
import app.persistence.JsonConverterDefault
import app.serialization.KitJsonConfig
import com.google.android.material.datepicker.k_2
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import lifecycle.ProcessLifecycleEventObserver
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The app-level graph messaging is initialised from (one for each channel key): the application context, the scope
 * messaging's work runs in, the [ComponentConfig] of the channel key, the channel's settings repository, a Retrofit
 * for the service the key names, the storages and dispatchers the messaging graph takes, and [eventDispatcher], the
 * host's listeners of the conversation kit's events. The messaging graph reads its providers through [parent], the
 * graph itself at the root.
 */
class ComponentGraph(context: Context, config: ComponentConfig, scope: CoroutineScope) {
    val parent: ComponentGraph
        get() = this

    private val http = OkHttpClient()
    private val json = Json(builderAction = KitJsonConfig)

    val contextProvider: Provider<Context> = Provider { context.applicationContext }
    val coroutineScopeProvider: Provider<CoroutineScope> = Provider { scope }
    val paletteProvider: Provider<ComponentConfig> = Provider { config }
    val settingsRepositoryProvider: Provider<SettingsRepository> =
        DoubleCheck.provider<SettingsRepository>(Provider { SettingsRepository(config.settings, http, json) })
    val lifecycleObserverProvider: Provider<ProcessLifecycleEventObserver> =
        DoubleCheck.provider<ProcessLifecycleEventObserver>(Provider { ProcessLifecycleEventObserver() })
    val retrofitProvider: Provider<Retrofit> = DoubleCheck.provider<Retrofit>(Provider {
        Retrofit.Builder().baseUrl(config.baseUrl + "/").client(http)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
    })

    /** The application context, for the graph's context helpers. */
    val providerRegistry: Provider<Context> = contextProvider

    /** The JSON the graph's storages and services read and write. */
    val primaryFactory: Provider<Json> = Provider { json }

    /** The device's locale. */
    val secondaryFactory: Provider<LocaleProvider> = DoubleCheck.provider<LocaleProvider>(Provider { LocaleProvider(context) })

    /** Proactive messaging's storage. */
    val storageProvider: Provider<ConversationsListRequest> = DoubleCheck.provider<ConversationsListRequest>(Provider {
        ConversationsListRequest(context, "zendesk.android.internal.proactivemessaging", JsonConverterDefault(json))
    })

    /** The dispatcher storage and network work runs on. */
    val dependencyRegistry: Provider<CoroutineDispatcher> = Provider { Dispatchers.IO }

    /** The dispatcher the host's callbacks run on. */
    val dispatcherProvider: Provider<CoroutineDispatcher> = Provider { Dispatchers.Main }

    /** The host's listeners of the conversation kit's events. */
    val eventDispatcher = k_2()
}
