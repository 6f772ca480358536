package kitfactory

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.action.AppAccess
import app.action.ConversationKitStorage
import app.action.ConversationRequestBuilder
import app.action.HostAppInfo
import app.conversation.model.App
import app.di.factories.DependencyProvider
import app.conversation.model.ConversationConfig2
import app.locale.LocaleProvider
import app.serialization.KitJsonConfig
import app.settings.ClientSettings
import chat.events.ChatServiceImpl
import chat.events.ConversationKit
import chat.session.AppRequestHandler
import com.auth0.android.request.internal.a_2
import com.google.android.material.datepicker.k_2
import conversation.cache.CacheStoreAdapter
import dagger.internal.InstanceFactory
import headers.RequestHeadersProvider
import integration.IntegrationKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import model.ConversationKitConfig
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Builds the conversation kit for a messaging integration: its store starts at the app's access level (no user
 * signed in; the app's processor signs users in) and its REST calls go to the config's base URL. [loggingEnabled]
 * is whether the host asked for the kit's logging.
 */
class ConversationKitFactory(val loggingEnabled: Boolean, private val context: Context) {
    fun create(integrationKey: IntegrationKey, config: ConversationKitConfig, scope: CoroutineScope): ConversationKit {
        val json = Json(builderAction = KitJsonConfig)
        val http = OkHttpClient.Builder().addInterceptor(requestHeaders()).build()
        val retrofit = Retrofit.Builder().baseUrl(config.baseUrl.trimEnd('/') + "/").client(http)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
        val session = ConversationConfig2(App(config.appId, "active", config.appInfo.name, false))
        val requests = ConversationRequestBuilder(SDK_VERSION, hostAppInfo(), LocaleProvider(context))
        val storage = ConversationKitStorage(context)
        val appProcessor = AppRequestHandler(context, config, session, ClientSettings(integrationKey.id), http,
            retrofit, json, requests, storage, scope)
        val store = a_2(session, AppAccess(appProcessor, storage), scope, k_2())
        appProcessor.store = store
        return ChatServiceImpl(store, CacheStoreAdapter(store), store.Z_3, config)
    }

    /**
     * The headers the kit's requests carry (JSON, the device's language, the client's name and version): the
     * headers provider's binding 1 over its locale binding (0) over the context, wired as delegates.
     */
    private fun requestHeaders(): Interceptor {
        val contextBinding = DependencyProvider().also { DependencyProvider.setProvider(it, InstanceFactory.create(context)) }
        val localeBinding = DependencyProvider().also { DependencyProvider.setProvider(it, RequestHeadersProvider(contextBinding)) }
        return RequestHeadersProvider(null, localeBinding, 1).get() as Interceptor
    }

    /** The host app and the device, as the kit's requests describe them. */
    private fun hostAppInfo(): HostAppInfo {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        val installer = packageManager.getInstallerPackageName(context.packageName)
        val carrier = context.getSystemService(TelephonyManager::class.java)?.networkOperatorName
        return HostAppInfo(
            context.packageName,
            installer ?: "",
            context.applicationInfo.loadLabel(packageManager).toString(),
            packageInfo.versionName ?: "",
            Build.MANUFACTURER,
            Build.MODEL,
            Build.VERSION.RELEASE,
            carrier ?: "",
        )
    }

    private companion object {
        /**
         * The SDK version the kit's requests name: the one its headers carry (User-Agent and client version of
         * RequestHeadersProvider's binding 1, HeaderValueLambda variants 7 and 9).
         */
        const val SDK_VERSION = "1.15.0"
    }
}
