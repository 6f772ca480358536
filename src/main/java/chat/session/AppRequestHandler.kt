package chat.session

import android.content.Context
import app.action.Action
import app.action.ActionDispatcher
import app.action.ConversationKitStorage
import app.action.ConversationRequestBuilder
import app.action.Login
import app.action.UserAccess
import app.api.ApiClientHolder
import app.api.RestApi
import app.background.FayeClient
import app.background.FayeSession
import app.conversation.ConversationRepository
import app.conversation.ConversationRepository2
import app.conversation.InMemoryDataSource
import app.conversation.action.ConversationsListRequest
import app.conversation.model.ConversationConfig2
import app.conversation.model.ConversationWithMessages
import app.conversation.model.RealtimeSettings
import app.conversation.model.Unauthenticated
import app.faye.RealtimeClient
import app.persistence.JsonConverterDefault
import app.realtime.RealtimeApi
import app.realtime.RealtimeConfig
import app.rest.ApiStorage
import app.result.valueOrNull
import app.settings.ClientSettings
import attachments.AttachmentApi
import attachments.AttachmentFileStore
import chat.events.Failure
import chat.events.SuccessResult
import chat.events.UserUpdated
import com.auth0.android.request.internal.a_2
import connectivity.MonitorRegistry
import connectivity.NetworkMonitor
import conversation.cache.ConversationCache
import coroutine.resume.JwtDecoder
import faye.FayeConfig
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import model.ConversationKitConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The conversation kit's processing while no user is signed in (the app alone): it signs a user in with the host
 * app's JWT and hands the kit's store the user's access (the signed-in user's request handler, realtime client and
 * storage), from then on the store's processor. The login moved as it stands from chat/session/ChatRequestHandler.kt
 * (handleLogin, a merged class that can't compile).
 */
class AppRequestHandler internal constructor(
    private val context: Context,
    private val config: ConversationKitConfig,
    private val session: ConversationConfig2,
    private val settings: ClientSettings,
    private val http: OkHttpClient,
    private val retrofit: Retrofit,
    private val json: Json,
    private val requests: ConversationRequestBuilder,
    private val storage: ConversationKitStorage,
    private val scope: CoroutineScope,
) : RequestHandler {
    /** The kit's store this handler hands the signed-in user's access to. */
    lateinit var store: a_2

    override suspend fun handle(action: Action): Any? = when (action) {
        is Login -> login(action)
        else -> Failure(IllegalStateException("$action needs a signed-in user"))
    }

    override suspend fun load(): Any = Failure(IllegalStateException("No user is signed in"))

    private suspend fun login(action: Login): Any = try {
        // A token whose payload can't be read is rejected before logging in
        if (JwtDecoder().parseJwt(action.jwt).valueOrNull() == null) {
            Failure(IllegalArgumentException("The JWT has no readable external id"))
        } else {
            val user = repository("", realtimeClient(null, "")).uploadAsset(action.jwt, session.app.id, "", "", null)
            store.setAccess(access(user))
            store.Z_3.a(UserUpdated(user))
            SuccessResult(user)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Failure(e)
    }

    /** The signed-in [user]'s access: its request handler over its REST repository and realtime session. */
    private fun access(user: ConversationWithMessages): UserAccess {
        val realtime = realtimeClient(user, user.id)
        val handler = ChatRequestHandler(
            ConversationRepository2(InMemoryDataSource(user)) { throw it },
            repository(user.id, realtime), api(user.id), session, realtime,
            NetworkMonitor(context, MonitorRegistry()), scope,
            ConversationCache(ConversationsListRequest(context, "zendesk.conversationkit.user.${user.id}",
                JsonConverterDefault(json)), json),
        ).also { it.store = store }
        return UserAccess(handler, storage, handler)
    }

    /** The realtime client of [userId] ([user] null before login), reaching the config's realtime endpoint. */
    private fun realtimeClient(user: ConversationWithMessages?, userId: String): RealtimeClient {
        val realtime = config.endpoint.realtime
        // The endpoint's realtime settings: realtime and its connection on, the attempts allowed (the REST retry
        // count when the settings give none) and the seconds between attempts.
        val realtimeSettings = RealtimeSettings(
            realtime.waitTimeEnabled && realtime.queuePositionEnabled, config.endpoint.url,
            realtime.queuePollingInterval.toLong(), realtime.waitTimeOverride ?: config.limits.maxRetries, 0,
            TimeUnit.SECONDS, session.app.id, userId,
        )
        val faye = FayeSession(FayeConfig(realtimeSettings.baseUrl), FayeSession.Transport(http), json)
        val auth = user?.authenticationType ?: Unauthenticated
        return RealtimeClient(FayeClient(faye), ActionDispatcher { store.dispatch(it) }, scope, json,
            RealtimeApi(ApiStorage { RealtimeConfig(realtimeSettings, auth) }))
    }

    private fun repository(userId: String, realtime: RealtimeClient) =
        ConversationRepository(settings, session, realtime, api(userId), requests)

    private fun api(userId: String) = ApiClientHolder(session.app.id, userId, retrofit.create(RestApi::class.java),
        retrofit.create(AttachmentApi::class.java), AttachmentFileStore(context))
}
