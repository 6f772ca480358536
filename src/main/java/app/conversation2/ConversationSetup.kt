/*
 * Builds a user's conversation stack from the untyped fields, which are cast to their expected
 * types where they are used, so every field that createAccess reads must already hold the matching
 * object. createAccess registers the download receiver once and gathers the local storage and REST
 * components into bundles. It then layers a remote data source, a repository and an action
 * dispatcher on those bundles. Finally it starts a connection client and wraps it, with shared
 * helpers, in the conversation client that it returns inside UserAccess. updateCodeChallenge
 * stands apart and derives a challenge string from a verifier.
 */
package app.conversation2

import android.content.Context
import android.content.IntentFilter
import android.util.Base64
import app.action.ConversationRequestBuilder
import app.action.UserAccess
import app.background.DispatchAdapter
import app.bundle.ComponentBundle
import chat.events.ConnectionStatus
import app.client.ConversationKitClient
import app.codec.Codec
import app.collections.CollectionUtils
import app.compat.ReceiverCompat
import app.conversation.ConversationRepository
import app.conversation.RemoteDataSource
import app.conversation.UserHolder
import app.dependencies.ConversationDependencies
import app.dispatch.ActionDispatcher
import app.download.DownloadCompleteReceiver
import app.events.EventHandler
import app.flow.FlowBuilder
import app.functions.ConnectivityTracker
import app.handlers.ConversationActionHandler
import app.http.RequestInterceptor
import app.httplog.LogLevel
import app.httplog.RequestLogger
import app.interceptors.CompositeInterceptor
import app.logging.LogWriter
import app.conversation.model.ConversationConfig2
import app.model.User
import app.modules.NamedModuleInfo
import app.network.ComponentGraph
import app.miraren.core.database.e_2
import app.options.RequestOptions
import app.persistence.StorageFactory
import app.platform.AppContextWrapper
import app.realtime.RealtimeRepository
import app.rest.ApiStorage
import app.rest.SettingsApi
import app.settings.ClientSettings
import app.socket.SocketSettings
import app.storage.CodecAdapter
import app.store.KeyValueStore
import app.sync.StoreSync
import app.tasks.TaskScope
import com.google.android.material.datepicker.k_2
import io.sentry.internal.debugmeta.c_2
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the collaborators used to build a user's conversation components.
 * [updateCodeChallenge] reuses the [context], [options] and [config] slots.
 */
class ConversationSetup {
    @JvmField var client: Any? = null
    @JvmField var repository: Any? = null
    @JvmField var dependencies: Any? = null
    @JvmField var tokenStore: Any? = null
    @JvmField var storage: Any? = null
    @JvmField var dispatcher: Any? = null
    @JvmField var settings: Any? = null
    @JvmField var eventHandler: Any? = null
    @JvmField var receiver: Any? = null
    @JvmField var callbacks: Any? = null
    @JvmField var context: Any? = null
    @JvmField var options: Any? = null
    @JvmField var config: Any? = null
    @JvmField var socketSettings: Any? = null
    @JvmField var navigator: Any? = null
    @JvmField var coroutineScope: Any? = null

    /** Wires up the storage, REST and realtime components for [user]. */
    suspend fun createAccess(user: User): UserAccess {
        // The registered flag on the receiver stops a second registration when createAccess runs
        // again, and it is set only after the registration call returns.
        val downloadReceiver = receiver as DownloadCompleteReceiver
        val appContext = context as Context
        if (!downloadReceiver.registered) {
            ReceiverCompat.registerReceiver(
                appContext,
                downloadReceiver,
                IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"),
                2
            )
            downloadReceiver.registered = true
        }
        // This storage supplies the client id that is sent as a request header below, and it is
        // also handed back to the caller in UserAccess.
        val conversationKitStorage = (dependencies as ConversationDependencies).conversationKitStorage()
        val userHolder = UserHolder(user)
        // One realtime client is connected here and shared by the remote data source and the
        // connection client, so both act on the same connection.
        val realtimeClient = (repository as RealtimeRepository).connect(socketSettings as SocketSettings, userHolder)

        val metadata = (dependencies as ConversationDependencies).metadata()
        val storageDependencies = dependencies as ConversationDependencies
        // The store name is a fixed prefix followed by the user id, so each user gets separate
        // storage; a user with id u1 gets a name ending in .user.u1.
        val userStore = KeyValueStore(
            StorageFactory.create(
                "zendesk.conversationkit.user.${user.id}",
                storageDependencies.context as Context,
                CodecAdapter(storageDependencies.codec as Codec),
                storageDependencies.storageMode as String
            )
        )
        val appStorage = (dependencies as ConversationDependencies).appStorage((config as ConversationConfig2).app.id)
        val apiStorage = storage as ApiStorage
        // Slots are filled by position, and this bundle becomes the repository's local side: user
        // store, app store, kit storage, metadata and API storage, in that order.
        val localComponents = ComponentBundle()
        localComponents.first = userStore
        localComponents.second = appStorage
        localComponents.third = conversationKitStorage
        localComponents.fourth = metadata
        localComponents.fifth = apiStorage

        val componentGraph = client as ComponentGraph
        val conversationConfig = config as ConversationConfig2
        val appId = conversationConfig.app.id
        val userId = user.id
        val baseUrl = conversationConfig.baseUrl
        val settingsBaseUrl = conversationConfig.settingsBaseUrl
        val clientId = conversationKitStorage.clientId()

        // The header lambdas capture appId and clientId as they are read here, so a later change
        // to either value is not seen by these headers.
        val conversationsApi = componentGraph.restApi(
            baseUrl,
            CollectionUtils.asList(
                arrayOf(
                    NamedModuleInfo("x-smooch-appid", suspend { appId }),
                    NamedModuleInfo("x-smooch-clientid", suspend { clientId })
                )
            )
        )
        val requestLogger = RequestLogger(DispatchAdapter(23))
        requestLogger.level = LogLevel.NONE
        requestLogger.configure()
        val interceptors = componentGraph.interceptors as Set<*>
        // Settings calls go to their own base URL through a separate HTTP client, whose chain is
        // the graph's interceptors wrapped in one composite, followed by the logger configured
        // above.
        val settingsApi = componentGraph.serviceBuilder(
            settingsBaseUrl,
            componentGraph.httpClient(
                CollectionUtils.asList(
                    arrayOf<RequestInterceptor>(CompositeInterceptor(interceptors), requestLogger)
                )
            )
        ).create(SettingsApi::class.java)
        // The remote slots, in order, are app id, user id, conversations API, settings API and the
        // graph's API storage; the local bundle's API storage comes from the storage field
        // instead.
        val remoteComponents = ComponentBundle(
            appId,
            userId,
            conversationsApi,
            settingsApi,
            componentGraph.apiStorage as ApiStorage
        )

        val requestBuilder = tokenStore as ConversationRequestBuilder
        val requestOptions = options as RequestOptions
        val remoteDataSource = RemoteDataSource(
            requestOptions,
            config as ConversationConfig2,
            realtimeClient,
            remoteComponents,
            requestBuilder
        )
        // The repository receives the dispatcher field's tracker, the same instance that the
        // connection client holds and starts below.
        val conversationRepository = ConversationRepository(
            userHolder,
            localComponents,
            remoteDataSource,
            config as ConversationConfig2,
            dispatcher as ConnectivityTracker
        )
        val actionDispatcher = ActionDispatcher(conversationRepository, (config as ConversationConfig2).eventConfig)

        val clientSettings = settings as ClientSettings
        val sessionNavigator = navigator as k_2
        val sessionScope = coroutineScope as TaskScope
        val sessionComponents = ComponentBundle()
        sessionComponents.first = conversationRepository
        sessionComponents.second = clientSettings
        sessionComponents.third = sessionNavigator
        sessionComponents.fourth = actionDispatcher
        sessionComponents.fifth = sessionScope

        val actionNavigator = navigator as k_2
        val mirarenEntry = e_2(conversationRepository, actionDispatcher, actionNavigator, 12, false)
        val actionHandler = ConversationActionHandler(conversationRepository, actionDispatcher, actionNavigator)
        val debugMeta = c_2(13, conversationRepository, actionDispatcher)
        val contextWrapper = AppContextWrapper(context as Context)

        val trackerNavigator = navigator as k_2
        val trackerScope = coroutineScope as TaskScope
        // This tracker is a new instance, separate from the dispatcher tracker; it shares
        // mirarenEntry and debugMeta with conversationClient.
        val tracker = ConnectivityTracker(0)
        tracker.first = conversationRepository
        tracker.second = trackerNavigator
        tracker.third = actionDispatcher
        tracker.fourth = contextWrapper
        tracker.fifth = trackerScope
        tracker.sixth = mirarenEntry
        tracker.seventh = debugMeta

        val connectionNavigator = navigator as k_2
        val connectionTracker = dispatcher as ConnectivityTracker
        val connectionScope = coroutineScope as TaskScope
        // The connection client reuses the realtime client, the repository and the action
        // dispatcher built above, plus the new tracker, and its twelfth slot starts as a false
        // flag.
        val connectionClient = ConversationKitClient(0)
        connectionClient.first = connectionNavigator
        connectionClient.second = connectionTracker
        connectionClient.third = connectionScope
        connectionClient.fourth = realtimeClient
        connectionClient.fifth = conversationRepository
        connectionClient.sixth = tracker
        connectionClient.seventh = actionDispatcher
        // Both slots share the same connection state holder
        val connectionStatus = FlowBuilder.stateOf(ConnectionStatus.DISCONNECTED)
        connectionClient.eighth = connectionStatus
        connectionClient.ninth = connectionStatus
        connectionClient.twelfth = AtomicBoolean(false)
        // Start, initialize and subscribe all run before the conversation client is built, so the
        // UserAccess that is returned holds a connection client on which subscribe has already
        // been called.
        connectionTracker.start()
        connectionClient.initialize()
        connectionClient.subscribe()

        // StoreSync wraps the callbacks store and is passed only to the conversation client.
        val storeSync = StoreSync(callbacks as KeyValueStore)
        val handlerSettings = settings as ClientSettings
        val handler = eventHandler as EventHandler
        val clientNavigator = navigator as k_2
        // The conversation client ties together the pieces above, including the started connection
        // client and the session bundle; that same connection client is also returned on its own
        // in UserAccess.
        val conversationClient = ConversationKitClient(0)
        conversationClient.first = conversationRepository
        conversationClient.second = realtimeClient
        conversationClient.third = handlerSettings
        conversationClient.fourth = handler
        conversationClient.fifth = actionDispatcher
        conversationClient.sixth = connectionClient
        conversationClient.seventh = sessionComponents
        conversationClient.eighth = actionHandler
        conversationClient.ninth = debugMeta
        conversationClient.tenth = mirarenEntry
        conversationClient.eleventh = storeSync
        conversationClient.twelfth = clientNavigator
        return UserAccess(conversationClient, conversationKitStorage, connectionClient)
    }

    /** Stores the verifier, its challenge and the challenge method; null clears all three. */
    fun updateCodeChallenge(codeChallenge: String?) {
        if (codeChallenge != null) {
            // Validation runs before any slot is written, so if it throws, the previous values
            // stay.
            ConversationsState.validate(codeChallenge)
            context = codeChallenge
            // The challenge is the SHA-256 digest of the verifier's ISO-8859-1 bytes,
            // Base64-encoded with the given flags. On a device without SHA-256, the verifier
            // itself is stored as the challenge.
            options = try {
                val messageDigest = MessageDigest.getInstance("SHA-256")
                messageDigest.update((codeChallenge as java.lang.String).getBytes("ISO_8859_1"))
                val encodeToString = Base64.encodeToString(messageDigest.digest(), 11)
                encodeToString
            } catch (messageDigest: NoSuchAlgorithmException) {
                LogWriter.getInstance().log(5, null, "SHA-256 is not supported on this device! Using plain challenge", messageDigest)
                codeChallenge
            } catch (messageDigest: UnsupportedEncodingException) {
                LogWriter.getInstance().log(6, null, "ISO-8859-1 encoding not supported on this device!", messageDigest)
                throw IllegalStateException("ISO-8859-1 encoding not supported", messageDigest)
            }
            // The method is chosen by probing SHA-256 again. This gives S256 when the hash branch
            // above succeeded and plain when it fell back, so the method matches the stored
            // challenge.
            try {
                MessageDigest.getInstance("SHA-256")
                config = "S256"
            } catch (messageDigest: NoSuchAlgorithmException) {
                config = "plain"
            }
        } else {
            context = null
            options = null
            config = null
        }
    }
}
