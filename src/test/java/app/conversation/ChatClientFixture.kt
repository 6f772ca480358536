/*
 * Builds the messaging client's REST, realtime and kit objects for tests, all aimed at one
 * ChatServer the fixture starts. Every REST api comes from one Retrofit over one OkHttpClient, and
 * every realtime client and kit runs on the fixture's scope. A realtime client sends each
 * dispatched action into the actions channel by default, which next() drains until one of the
 * wanted type turns up; kit() routes them to its store instead. repository() and kit() take the id
 * of a user signed in beforehand, and close() cancels the scope and stops the server.
 */
package app.conversation

import android.content.Context
import app.action.Action
import app.action.ActionDispatcher
import app.action.ConversationRequestBuilder
import app.action.ConversationKitStorage
import app.action.HostAppInfo
import app.action.UserAccess
import app.api.ApiClientHolder
import app.api.RestApi
import app.auth.AuthenticationType
import app.background.FayeClient
import app.background.FayeSession
import app.conversation.action.ConversationsListRequest
import app.conversation.model.App
import app.conversation.model.AppInfo
import app.conversation.model.ConversationConfig
import app.conversation.model.ConversationLimits
import app.conversation.model.WaitTimeConfig
import app.conversation.model.ConversationConfig2
import app.conversation.model.ConversationWithMessages
import app.conversation.model.RealtimeSettings
import app.faye.RealtimeClient
import app.locale.LocaleProvider
import app.persistence.JsonConverterDefault
import app.realtime.RealtimeApi
import app.realtime.RealtimeConfig
import app.rest.ApiStorage
import app.serialization.KitJsonConfig
import app.settings.ClientSettings
import attachments.AttachmentApi
import chat.events.ChatServiceImpl
import chat.events.ConversationKit
import chat.session.ChatRequestHandler
import com.auth0.android.request.internal.a_2
import com.google.android.material.datepicker.k_2
import connectivity.MonitorRegistry
import connectivity.NetworkMonitor
import conversation.cache.CacheStoreAdapter
import conversation.cache.ConversationCache
import attachments.AttachmentFileStore
import faye.FayeConfig
import java.util.Base64
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import model.ConversationKitConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import servers.ChatServer

/**
 * The messaging client's REST and realtime parts for one user, wired as the kit wires them, against a chat
 * service stand-in; the actions the realtime client dispatches are collected in [actions].
 */
internal class ChatClientFixture(private val context: Context) : AutoCloseable {
    val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET)
    /**
     * The same Json, set up by KitJsonConfig, backs Retrofit's converter, the realtime session and
     * user storage.
     */
    val json = Json(builderAction = KitJsonConfig)
    private val http = OkHttpClient()
    /**
     * The trailing slash is added because Retrofit rejects a base URL that does not end in one.
     */
    private val retrofit = Retrofit.Builder().baseUrl(server.url() + "/").client(http)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
    /**
     * SupervisorJob so one failing coroutine leaves the others running; close() cancels them all.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Unlimited capacity, so dispatching never suspends and actions pile up until a test receives
     * them.
     */
    val actions = Channel<Action>(Channel.UNLIMITED)
    private val requests = ConversationRequestBuilder(
        "1.0", HostAppInfo("be.alvirel.mobileappclient", "", "App", "3.34.0", "Maker", "Phone", "15", ""),
        LocaleProvider(context),
    )

    /** The realtime client of [userId], reaching the stand-in's WebSocket with [auth]. */
    fun realtime(
        userId: String,
        auth: AuthenticationType,
        maxAttempts: Int = 3,
        dispatcher: ActionDispatcher = ActionDispatcher { actions.send(it) },
    ): RealtimeClient {
        // Aimed at the server's realtime URL for APP_ID and userId; maxAttempts is the only number
        // callers choose.
        val settings = RealtimeSettings(true, server.realtimeUrl(), 0, maxAttempts, 0, TimeUnit.SECONDS, APP_ID, userId)
        val session = FayeSession(FayeConfig(settings.baseUrl), FayeSession.Transport(http), json)
        return RealtimeClient(FayeClient(session), dispatcher, scope, json,
            RealtimeApi(ApiStorage { RealtimeConfig(settings, auth) }))
    }

    /** The REST repository of [userId] ("" before login). */
    fun repository(userId: String, realtime: RealtimeClient) = ConversationRepository(
        ClientSettings(INTEGRATION_ID),
        config,
        realtime,
        api(userId),
        requests,
    )

    private val config = ConversationConfig2(App(APP_ID, "active", "App", true))
    private val kitConfig = ConversationKitConfig(
        AppInfo(APP_ID, "App", null, true), APP_ID, server.url(),
        ConversationConfig(server.realtimeUrl(), true, true, WaitTimeConfig(false, false, false, null, 0)),
        ConversationLimits(1, 1, 0, 1.0),
    )

    /**
     * A new holder per call, each on the shared Retrofit; userId is "" before login.
     */
    private fun api(userId: String) = ApiClientHolder(APP_ID, userId, retrofit.create(RestApi::class.java),
        retrofit.create(AttachmentApi::class.java), AttachmentFileStore(context))

    /** The signed-in user's storage in the app's preferences (a new one over the same file each time). */
    fun userStorage(userId: String) =
        ConversationsListRequest(context, "zendesk.conversationkit.user.$userId", JsonConverterDefault(json))

    /**
     * The conversation kit of the signed-in [user], wired as the kit wires a user's access: the store hands the
     * kit's requests and the user's realtime actions to the user's request handler, and its events to the listeners.
     */
    fun kit(user: ConversationWithMessages): ConversationKit {
        // lateinit because the dispatcher below captures store before it is assigned at the end of
        // this method; an action dispatched before then would throw
        // UninitializedPropertyAccessException.
        lateinit var store: a_2
        val realtime = realtime(user.id, user.authenticationType, dispatcher = ActionDispatcher { store.dispatch(it) })
        // The in-memory source starts from the user and throws any error handed to its callback;
        // the handler shares this realtime client with the repository.
        val handler = ChatRequestHandler(
            ConversationRepository2(InMemoryDataSource(user)) { throw it },
            repository(user.id, realtime), api(user.id), config, realtime,
            NetworkMonitor(context, MonitorRegistry()), scope, ConversationCache(userStorage(user.id), json),
        )
        // Assigned last, closing the loop the dispatcher relies on.
        store = a_2(config, UserAccess(handler, ConversationKitStorage(context), handler), scope, k_2())
        return ChatServiceImpl(store, CacheStoreAdapter(store), store.Z_3, kitConfig)
    }

    /**
     * inline and reified so T can be tested at runtime; actions of other types are dropped for
     * good, and after ten seconds withTimeout throws TimeoutCancellationException.
     */
    suspend inline fun <reified T : Action> next(): T = withTimeout(10_000) {
        var action = actions.receive()
        while (action !is T) action = actions.receive()
        action
    }

    override fun close() {
        // The scope goes first, so its coroutines stop before the server they talk to.
        scope.cancel()
        server.close()
    }

    companion object {
        const val APP_ID = "app-1"
        const val INTEGRATION_ID = "int-1"
        const val SECRET = "test-secret"

        /** An HS256 JWT for an hour, signed with the stand-in app's secret. */
        fun jwt(externalId: String, secret: String = SECRET): String {
            // JWT parts use URL-safe Base64 without padding.
            val enc = Base64.getUrlEncoder().withoutPadding()
            val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
            // Expiry in epoch seconds, one hour ahead: the current milliseconds divided by 1000,
            // plus 3600.
            val exp = System.currentTimeMillis() / 1000 + 3600
            // The claims are external_id and exp only.
            val claims = enc.encodeToString("""{"external_id":"$externalId","exp":$exp}""".toByteArray())
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
            // The signature is HMAC-SHA256 of header.claims under the secret's bytes, encoded like
            // the parts and appended after a second dot.
            return "$head.$claims." + enc.encodeToString(mac.doFinal("$head.$claims".toByteArray()))
        }
    }
}
