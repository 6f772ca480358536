/*
 * Builds one of several objects on demand, chosen by an integer variant fixed at construction,
 * from two injected factories whose results are cast to the types that variant expects. Nothing is
 * cached here, so each get call repeats the construction. If the supplied factories do not match
 * the variant, get fails with ClassCastException.
 */
package app.persistence

import android.content.Context
import app.cache.ConversationsListUIPersistenceCacheFactory
import app.conversation.action.ConversationsListRepository
import app.conversation.action.ConversationsListRequest
import app.conversation.action.JsonValueSerializer
import app.conversation.action.PlainValueSerializer
import app.events.EventBroadcaster
import app.events.EventStorage
import app.headers.HeaderFactory
import app.json.JsonCodec
import app.network.HeadersInterceptor
import app.util.shared.MessagingSettings
import chat.events.ConversationKit
import inject.InstanceFactory
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class ConfigProviderFactory(
    private val first: InstanceFactory<*>,
    private val second: InstanceFactory<*>,
    private val variant: Int
) : InstanceFactory<Any> {

    /**
     * The owner argument is ignored; this overload only forwards the other three.
     */
    constructor(
        owner: Any?,
        first: InstanceFactory<*>,
        second: InstanceFactory<*>,
        variant: Int
    ) : this(first, second, variant)

    override fun get(): Any {
        when (variant) {
            // Variant 0 takes the dispatcher from first and the storage from second, while
            // variants 1 and 4 read them in the opposite order, so factory order must match the
            // variant.
            0 -> {
                val persistenceDispatcher = first.get() as CoroutineDispatcher
                val storage = second.get() as ConversationsListRequest
                return PersistenceStorage(persistenceDispatcher, storage)
            }
            1 -> {
                val storage = first.get() as ConversationsListRequest
                val persistenceDispatcher = second.get() as CoroutineDispatcher
                return ConversationsListRepository(persistenceDispatcher, storage)
            }
            // Variant 2 creates a file cache named pageviews with plain value serialization,
            // passing messagingSettings.conversations through unchanged.
            2 -> {
                val context = first.get() as Context
                val messagingSettings = second.get() as MessagingSettings
                return ConversationsListUIPersistenceCacheFactory.createFileCache(
                    "pageviews",
                    context,
                    PlainValueSerializer,
                    messagingSettings.conversations
                )
            }
            3 -> {
                val headerFactory = first.get() as HeaderFactory
                val cacheDir = second.get() as File
                val builder = OkHttpClient.Builder()
                // Header values are suspend lambdas, so language, user agent and client version
                // are read from headerFactory each time a lambda is invoked, not once here.
                val headers = setOf<Pair<String, suspend () -> String?>>(
                    "Accept" to suspend { "application/json" },
                    "Content-Type" to suspend { "application/json" },
                    "Accept-Language" to suspend { headerFactory.acceptLanguage() },
                    "User-Agent" to suspend { headerFactory.userAgent() },
                    "X-Zendesk-Client" to suspend { "android" },
                    "X-Zendesk-Client-Version" to suspend { headerFactory.clientVersion() }
                )
                // OkHttp runs application interceptors in the order they are added, so
                // HeadersInterceptor runs before headerFactory.interceptor.
                for (interceptor in arrayOf<Interceptor>(HeadersInterceptor(headers), headerFactory.interceptor)) {
                    builder.addInterceptor(interceptor)
                }
                // 20 MiB response cache
                builder.cache(Cache(cacheDir, 20971520L))
                return builder.build()
            }
            4 -> {
                val storage = first.get() as ConversationsListRequest
                val persistenceDispatcher = second.get() as CoroutineDispatcher
                return EventStorage(persistenceDispatcher, storage)
            }
            5 -> {
                val conversationKit = first.get() as ConversationKit
                val coroutineScope = second.get() as CoroutineScope
                val broadcaster = EventBroadcaster()
                // observe is launched in the given scope and not awaited, so the broadcaster is
                // returned at once and its observation lives as long as that scope.
                coroutineScope.launch {
                    broadcaster.observe(conversationKit)
                }
                return broadcaster
            }
            else -> {
                // Any variant other than 0 to 5, including negative values, lands here and builds
                // a file cache under the proactive messaging name with JSON serialization.
                val context = first.get() as Context
                val messagingSettings = second.get() as MessagingSettings
                // ignoreUnknownKeys lets stored entries with extra fields still decode instead of
                // failing.
                val json = Json { ignoreUnknownKeys = true }
                val codec = JsonCodec(json)
                return ConversationsListUIPersistenceCacheFactory.createFileCache(
                    "zendesk.android.internal.proactivemessaging",
                    context,
                    JsonValueSerializer(codec),
                    messagingSettings.conversations
                )
            }
        }
    }
}
