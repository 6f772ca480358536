/*
 * Holds five untyped slots (url, method, headers, body, tag) that each constructor fills with
 * different objects; the methods then cast those slots to the types they need, so a method works
 * only on an instance built with the matching constructor. One group builds an HTTP request: the
 * variant constructor's fallback seeds "GET" and a Headers.Builder, and setUrl, setMethod and the
 * header setters fill in the rest. Another group turns Conversation data into ConversationItem
 * rows, using LabelFormatter, DateFormatter, Context strings and cached participant details. The
 * rest send messages and publish events, upload attachments through a cached file copy, clear
 * stores, track awaiters under a lock, and push map writes into state flows.
 */
package app.network.request

import actions.ActionResult
import app.action.DoneResult
import actions.FailureResult
import app.action.SendMessage
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import app.conversation.codec.SyncMessageRequest
import app.conversation.codec.SyncResponse
import attachments.AttachmentApi
import attachments.AttachmentFileStore
import attachments.FileRequestBody
import com.google.firebase.FirebaseApp
import dates.DateFormatter
import defaults.ConversationDefaults
import entry.ConversationEntry
import entry.ConversationItem
import errors.ConversationNotFoundException
import errors.MessageNotFoundException
import errors.UserNotFoundException
import chat.events.ConversationUpdated
import chat.events.Failure
import chat.events.MessageUpdated
import chat.events.SendMessageFailed
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import labels.LabelFormatter
import metadata.MetadataChecker
import app.conversation.model.ContentType
import model.Conversation
import app.conversation.model.Message
import app.conversation.model.Participant
import app.conversation.model.TextMessage
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.internal.http.HttpMethod
import okio.buffer
import okio.sink
import okio.source
import processing.SerialProcessor
import storage.ConversationRepository
import store.ConversationStore
import theme.MessagingTheme
import ui.PersistedUserStore
import usercache.ParticipantDetails
import usercache.UserCache
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

class RequestBuilder {
    /**
     * Holds an HttpUrl after setUrl; other methods cast it to Context, ConversationRepository,
     * ConversationStore or a Map. In enqueue and dispatchAwaiters it is the monitor object that
     * guards the awaiter state.
     */
    @JvmField
    var url: Any? = null

    /**
     * Holds the HTTP method string after setMethod; other methods read a DateFormatter,
     * PersistedUserStore, FirebaseApp or MetadataChecker from it, and enqueue stores the first
     * recorded failure here.
     */
    @JvmField
    var method: Any? = null

    /**
     * Holds a Headers.Builder for the request methods; other methods read the awaiter counter,
     * AttachmentApi, ConversationDefaults, the event receiver or a map of flows from it.
     */
    @JvmField
    var headers: Any? = null

    /**
     * Holds the request body, an awaiter list, a SerialProcessor, a UserCache or a map of flows,
     * depending on how the instance was built.
     */
    @JvmField
    var body: Any? = null

    /**
     * Holds the spare awaiter list swapped in by dispatchAwaiters, or a LabelFormatter,
     * AttachmentFileStore or CoroutineScope for the other methods.
     */
    @JvmField
    var tag: Any? = null

    /**
     * Leaves every slot null, so addHeader, setHeader and cacheControl fail until setHeaders
     * stores a Headers.Builder.
     */
    constructor()

    /**
     * Stores the five values as given, with no checks.
     */
    constructor(url: Any?, method: Any?, headers: Any?, body: Any?, tag: Any?) {
        this.url = url
        this.method = method
        this.headers = headers
        this.body = body
        this.tag = tag
    }

    /**
     * Delegates with second and third set to null and requested set to false, so body ends up
     * false; a null enabled throws NullPointerException from the !! in the five-argument
     * constructor.
     */
    constructor(enabled: Boolean?, first: Double?) : this(enabled, first, null, false, null)

    /**
     * Same as the two-argument form, but keeps second.
     */
    constructor(enabled: Boolean?, first: Double?, second: Double?) : this(enabled, first, second, false, null)

    /**
     * toMutableMap makes a new map, so putAndNotify's writes to url never reach the caller's map.
     * The headers and body maps start empty and are only read by putAndNotify, which looks for
     * flows in them.
     */
    constructor(initialState: Map<*, *>) {
        this.url = initialState.toMutableMap()
        this.method = LinkedHashMap<Any?, Any?>()
        this.headers = LinkedHashMap<Any?, Any?>()
        this.body = LinkedHashMap<Any?, Any?>()
        this.tag = L1.k0_2(2, this)
    }

    /**
     * Keeps the five serializer maps in order; getContextual looks up the url map by KClass.
     */
    constructor(
        class2ContextualFactory: Map<*, *>,
        polyBase2Serializers: Map<*, *>,
        polyBase2DefaultSerializerProvider: Map<*, *>,
        polyBase2NamedSerializers: Map<*, *>,
        polyBase2DefaultDeserializerProvider: Map<*, *>
    ) {
        this.url = class2ContextualFactory
        this.method = polyBase2Serializers
        this.headers = polyBase2DefaultSerializerProvider
        this.body = polyBase2NamedSerializers
        this.tag = polyBase2DefaultDeserializerProvider
    }

    /**
     * body becomes enabled && requested. Both are unwrapped with !!, so a null enabled throws, and
     * a null requested throws whenever enabled is true.
     */
    constructor(enabled: Boolean?, first: Double?, second: Double?, requested: Boolean?, third: Double?) {
        this.url = enabled
        this.method = first
        this.headers = second
        this.body = enabled!! && requested!!
        this.tag = third
    }

    /**
     * Variant 12 prepares the state used by enqueue and dispatchAwaiters: a lock object in url,
     * the counter in headers, and two lists in body and tag. method stays null, which enqueue
     * reads as "no failure recorded".
     */
    constructor(variant: Int) {
        when (variant) {
            12 -> {
                url = Any()
                headers = e1.a_2(0)
                body = t0.z_2<Any?>()
                tag = t0.z_2<Any?>()
            }
            13 -> {
                url = com.microblink.blinkid.ux.i_2(27)
                method = com.microblink.blinkid.ux.i_2(28)
                headers = W4.a_2(29)
                body = com.microblink.blinkid.ux.i_2(29)
                tag = gk.d_2(null, 0, 0, 0, gk.c_2.IDLE, emptyList<Any?>(), 0, 0)
            }
            18 -> {
                method = Ak.j_2(6)
                headers = com.facebook.react.bridge.a_2(23)
                body = Ak.k_2(2)
                tag = tk.c_2(
                    null, null, null, "", null, false, false, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, "",
                    tk.a_2.INBOUND_SINGLE, null
                )
            }
            else -> {
                // Any variant not listed lands here. It leaves url and body null and starts a
                // fresh header set, so the request setters can be used next.
                tag = bh.a_2.a
                method = "GET"
                headers = Headers.Builder()
            }
        }
    }

    fun setUrl(url: String) {
        // WebSocket schemes are requested over their HTTP counterparts
        val modifiedUrl = if (url.startsWith("ws:", ignoreCase = true)) {
            "http:" + url.substring(3)
        } else if (url.startsWith("wss:", ignoreCase = true)) {
            "https:" + url.substring(4)
        } else {
            url
        }
        // toHttpUrl throws IllegalArgumentException for a malformed URL, and url keeps its old
        // value in that case.
        this.url = modifiedUrl.toHttpUrl()
    }

    /**
     * Checks the method name and body together before storing them. A rejected call leaves the
     * method and body unchanged.
     */
    fun setMethod(method: String, body: RequestBody?) {
        if (method.length <= 0) {
            throw IllegalArgumentException("method.isEmpty() == true")
        }

        if (body == null) {
            // These methods need a body, so passing null for any of them is rejected.
            if (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "QUERY" || method == "REPORT") {
                throw IllegalArgumentException("method $method must have a request body.")
            }
        } else if (!HttpMethod.permitsRequestBody(method)) {
            throw IllegalArgumentException("method $method must not have a request body.")
        }

        // Both fields are assigned only after every check passes, which keeps method and body
        // consistent with each other.
        this.method = method
        this.body = body
    }

    /**
     * add keeps any existing values with the same name; setHeader replaces all of them.
     */
    fun addHeader(name: String, value: String) {
        (headers as Headers.Builder).add(name, value)
    }

    fun setHeader(name: String, value: String) {
        (headers as Headers.Builder).set(name, value)
    }

    /**
     * newBuilder copies the given headers into a new builder, so later add or set calls don't
     * change the Headers passed in.
     */
    fun setHeaders(headers: Headers) {
        this.headers = headers.newBuilder()
    }

    /**
     * A CacheControl with no directives renders as an empty string. In that case the header is
     * removed instead of being set to "".
     */
    fun cacheControl(cacheControl: CacheControl) {
        val value = cacheControl.toString()
        if (value.length == 0) {
            (headers as Headers.Builder).removeAll("Cache-Control")
            return
        }
        setHeader("Cache-Control", value)
    }

    /**
     * Each null slot appends a name to the message. For example, a null url and a null tag give
     * "Missing required properties: surface dynamicRange". A non-null slot of the wrong type
     * throws ClassCastException at its cast.
     */
    fun build(): V.l_2 {
        var missing = if (url as V.W? == null) " surface" else ""
        if (method as List<*>? == null) {
            missing = missing + " sharedSurfaces"
        }
        if (headers as Int? == null) {
            missing = missing + " mirrorMode"
        }
        if (body as Int? == null) {
            missing = missing + " surfaceGroupId"
        }
        if (tag as P.C_2? == null) {
            missing = missing + " dynamicRange"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return V.l_2(url as V.W, method as List<*>, headers as Int, body as Int, tag as P.C_2)
    }

    /**
     * Under the lock on url, an awaiter is either failed at once with the recorded failure or
     * counted and queued. Only the awaiter that raises the count from 0 to 1 runs onFirstAwaiter,
     * outside the lock. If that callback throws, the first such failure is stored, every queued
     * awaiter receives it, the list is cleared, and the generation moves on. The value returned is
     * built from the awaiter, this instance and the generation it was queued under.
     */
    fun enqueue(awaiter: e1.b, onFirstAwaiter: (() -> Unit)?): U0.d_2 {
        val generation = Ref.IntRef()
        generation.element = -1
        var first = false
        synchronized(url!!) {
            // Once a failure is stored, every later enqueue fails straight away and is not queued.
            val failure = method as Throwable?
            if (failure != null) {
                awaiter.b(failure)
                return U0.c_2.y
            }
            // The low 27 bits count the awaiters, the next 4 bits hold the generation.
            val counter = headers as e1.a_2
            var next: Int
            do {
                val current = counter.get()
                next = current + 1
            } while (!counter.compareAndSet(current, next))
            // For example, a counter of 0x08000002 (generation 1, two awaiters) becomes
            // 0x08000003; the count is 3, so first is false.
            first = (0x7ffffff and next) == 1
            // For the 0x08000003 example, shifting right by 27 and masking with 0xf gives
            // generation 1.
            generation.element = next ushr 27 and 0xf
            (body as t0.z_2<Any?>).a(awaiter)
        }
        // The callback runs after the lock is released, so other threads can enqueue while it
        // runs.
        if (first && onFirstAwaiter != null) {
            try {
                onFirstAwaiter.invoke()
            } catch (e: Throwable) {
                synchronized(url!!) {
                    // Only the first failure is kept; a later callback failure finds method
                    // already set and changes nothing.
                    if (method as Throwable? == null) {
                        method = e
                        val awaiters = body as t0.z_2<Any?>
                        val content = awaiters.a
                        val size = awaiters.b_2
                        for (index in 0 until size) {
                            (content[index] as e1.b).b(e)
                        }
                        (body as t0.z_2<Any?>).d()
                        val counter = headers as e1.a_2
                        do {
                            val current = counter.get()
                        } while (!counter.compareAndSet(current, (((current ushr 27 and 0xf) + 1) and 0xf) shl 27))
                    }
                }
            }
        }
        return app.miraren.core.database.i_2(Ak.f_2(awaiter, this, generation, 13))
    }

    /**
     * Swaps the two lists so new awaiters go into the empty spare list, resets the count, and
     * advances the generation. It then calls action for each queued entry, all while holding the
     * lock. Clearing the delivered list afterwards makes it the empty spare for the next swap.
     */
    fun dispatchAwaiters(action: (Any?) -> Unit) {
        synchronized(url!!) {
            val current = body as t0.z_2<Any?>
            body = tag as t0.z_2<Any?>
            tag = current
            val counter = headers as e1.a_2
            do {
                val value = counter.get()
            } while (!counter.compareAndSet(value, (((value ushr 27 and 0xf) + 1) and 0xf) shl 27))
            val size = current.b_2
            for (index in 0 until size) {
                action.invoke(current.f(index))
            }
            current.d()
        }
    }

    /**
     * entry must be a ConversationItem, or the cast throws ClassCastException. A missing timestamp
     * gives lastUpdated set to now and an empty formattedDate; the accent color is applied to six
     * fields.
     */
    fun withMessagingTheme(entry: ConversationEntry, messagingTheme: MessagingTheme): ConversationItem {
        val primaryTextColor = messagingTheme.primaryTextColor
        val secondaryTextColor = messagingTheme.secondaryTextColor
        val accentColor = messagingTheme.accentColor
        val date = entry.timestamp
        val copy = (entry as ConversationItem).copy(
            lastUpdated = date ?: Date(),
            formattedDate = if (date != null) (method as DateFormatter).format(date, Date()) else "",
            titleTextColor = primaryTextColor,
            subtitleTextColor = secondaryTextColor,
            timestampTextColor = accentColor,
            unreadIndicatorColor = accentColor,
            unreadTextColor = accentColor,
            avatarColor = accentColor,
            dividerColor = accentColor
        )

        return copy
    }

    /**
     * Rebuilds a row after a new message arrives. It loads participant details, computes the title
     * and then the preview text, which depends on the title, and builds the accessibility label
     * from the same pieces. The conversation's icon is used before the participant's avatar.
     * senderName is null for the user's own messages.
     */
    suspend fun updateConversationItem(
        conversation: Conversation,
        entry: ConversationEntry,
        lastMessage: Message,
        myself: Participant,
        incrementUnread: Boolean,
        unreadCount: Int,
        messagingTheme: MessagingTheme
    ): ConversationItem {
        val primaryTextColor = messagingTheme.primaryTextColor
        val secondaryTextColor = messagingTheme.secondaryTextColor
        val accentColor = messagingTheme.accentColor
        val fromSelf = lastMessage.isAuthoredBy(myself)
        val received = lastMessage.received
        // entry.id is used as the conversation id that keys the UserCache entry.
        val details = loadParticipantDetails(fromSelf, entry.id, lastMessage)
        val participantName = details.second
        val item = entry as ConversationItem
        val title = (tag as LabelFormatter).title(conversation.displayName, conversation.lastUpdatedAt, participantName)
        val text = lastMessageText(lastMessage, fromSelf, title)
        val senderName = if (fromSelf) null else participantName
        // For example, an unreadCount of 4 with incrementUnread gives 5; without it, the count
        // stays 4.
        val count = if (incrementUnread) unreadCount + 1 else unreadCount
        val accessibilityLabel = (tag as LabelFormatter).accessibilityLabel(
            conversation.displayName,
            participantName,
            conversation.lastUpdatedAt,
            getTypeLabel(lastMessage),
            senderLabel(lastMessage, fromSelf, participantName),
            received,
            count
        )
        return item.copy(
            lastUpdated = received ?: Date(),
            formattedDate = if (received != null) (method as DateFormatter).format(received, Date()) else "",
            participantName = participantName,
            title = title,
            avatarUrl = conversation.iconUrl ?: details.first,
            lastMessage = text,
            senderName = senderName,
            unreadCount = count,
            accessibilityLabel = accessibilityLabel,
            titleTextColor = primaryTextColor,
            subtitleTextColor = secondaryTextColor,
            timestampTextColor = accentColor,
            unreadIndicatorColor = accentColor,
            unreadTextColor = accentColor,
            avatarColor = accentColor,
            dividerColor = accentColor
        )
    }

    @Throws(IOException::class)
    suspend fun uploadAttachment(userId: String, conversationId: String, request: SyncMessageRequest): SyncResponse {
        // The content URI is copied into a cache file, the upload is sent as a multipart part
        // named "source", and the cache file is deleted after success. A failure during the copy
        // or the upload also deletes the file and rethrows.
        val fileStore = tag as AttachmentFileStore
        val upload = request.upload
        val uri = upload.uri
        val name = upload.name
        val file: File
        try {
            // Cached copies are named after the URL-safe Base64 form of the file name.
            val fileName = Base64.encodeToString(name.toByteArray(Charsets.UTF_8), Base64.URL_SAFE)
            file = File(fileStore.cacheDir(), fileName)
            // An existing file with the same encoded name is reused without copying again.
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.createNewFile()
                // openInputStream may return null, which is turned into an IOException so the
                // catch below removes the empty file.
                val stream = fileStore.context.contentResolver.openInputStream(Uri.parse(uri))
                    ?: throw IOException("Content resolver failed to find source for $uri")
                // use closes both the source and the sink even when writeAll throws; append is
                // false, so the file is overwritten.
                stream.source().buffer().use { source ->
                    FileOutputStream(file, false).sink().buffer().use { sink ->
                        sink.writeAll(source)
                    }
                }
            }
        } catch (e: Exception) {
            // The name is encoded again because file isn't definitely assigned inside the catch.
            // Deleting the partial file stops the exists() check from reusing it on the next call.
            val fileName = Base64.encodeToString(name.toByteArray(Charsets.UTF_8), Base64.URL_SAFE)
            File(fileStore.cacheDir(), fileName).delete()
            throw e
        }
        // toMediaTypeOrNull gives null for a malformed MIME type instead of throwing.
        val requestBody = FileRequestBody(file, upload.mimeType.toMediaTypeOrNull())
        val api = headers as AttachmentApi
        // If the upload throws, the cached copy is deleted, so the next call copies again from
        // the content URI.
        val response = try {
            api.upload(
                userId,
                url as String,
                conversationId,
                request.author,
                request.metadata,
                MultipartBody.Part.createFormData("source", upload.name, requestBody)
            )
        } catch (e: Exception) {
            file.delete()
            throw e
        }
        val uploadedName = request.upload.name
        // The cached copy is removed after a successful upload.
        File(fileStore.cacheDir(), Base64.encodeToString(uploadedName.toByteArray(Charsets.UTF_8), Base64.URL_SAFE)).delete()
        return response
    }

    /**
     * Clears each store on its own dispatcher, one after another. An exception in any step stops
     * the steps after it. The attachment cache directory is deleted on the calling coroutine's
     * thread, between the dispatcher switches.
     */
    suspend fun clearStorage() {
        val store = url as ConversationStore
        withContext(store.dispatcher) { store.clear() }
        val userStore = method as PersistedUserStore
        withContext(userStore.dispatcher) { userStore.clear() }
        (tag as AttachmentFileStore).cacheDir().deleteRecursively()
        val pending = body as io.sentry.internal.debugmeta.c_2
        withContext(pending.X as CoroutineDispatcher) { pending.clear() }
    }

    @Throws(ConversationNotFoundException::class, MessageNotFoundException::class, UserNotFoundException::class)
    suspend fun sendAndRefresh(message: Message, conversationId: String): Message {
        val repository = url as ConversationRepository
        // The message is sent before the conversation is read back, so
        // ConversationNotFoundException can be thrown after a send that succeeded.
        val sent = repository.sendMessage(message, conversationId)
        val conversation = repository.getConversation(conversationId)
        if (conversation == null) {
            throw ConversationNotFoundException()
        }
        (headers as com.google.android.material.datepicker.k_2).a(ConversationUpdated(conversation))
        return sent
    }

    /**
     * On success it sends, checks metadata, and emits MessageUpdated inside the SerialProcessor,
     * returning DoneResult. Exceptions for a missing user, conversation or message also return
     * DoneResult and emit no events. Any other exception emits SendMessageFailed, then the stored
     * message, then the conversation, and returns FailureResult.
     */
    suspend fun processSendMessage(action: SendMessage): ActionResult {
        val events = headers as com.google.android.material.datepicker.k_2
        try {
            val sent = sendAndRefresh(action.message, action.conversationId)
            // A ConversationNotFoundException thrown here ends in the DoneResult branch below.
            syncMetadataIfNeeded(action.conversationId)
            return (body as SerialProcessor).process {
                events.a(MessageUpdated(sent, action.conversationId))
                DoneResult
            } as ActionResult
        } catch (e: UserNotFoundException) {
            return DoneResult
        } catch (e: ConversationNotFoundException) {
            return DoneResult
        } catch (e: MessageNotFoundException) {
            return DoneResult
        } catch (e: Exception) {
            // Coroutine cancellation is also an Exception here, so it is rethrown to keep
            // cancellation working instead of being reported as a failed send.
            if (e is CancellationException) {
                throw e
            }
            // The conversation is read again so the events carry the stored state of the message
            // that failed.
            val conversation = (url as ConversationRepository).getConversation(action.conversationId)
            val failedMessage = conversation?.messages?.firstOrNull { it.id == action.message.id }
            events.a(SendMessageFailed(e))
            if (failedMessage != null) {
                events.a(MessageUpdated(failedMessage, action.conversationId))
            }
            if (conversation != null) {
                events.a(ConversationUpdated(conversation))
            }
            return FailureResult(Failure(e))
        }
    }

    /**
     * fromSelf is used only when message is non-null. A null message returns getTypeLabel(null)
     * directly, because its author name is null.
     */
    fun lastMessageText(message: Message?, fromSelf: Boolean, title: String): String {
        val authorName = message?.author?.name
        // The "author: summary" prefix is skipped when the author's name equals the title. With
        // author "Sam" and title "Team", the result is "Sam: <summary>".
        val sameAsTitle = title == authorName
        val summary = getTypeLabel(message)
        if (message != null && fromSelf) {
            // The resource string receives the summary as its format argument.
            return (url as Context).getString(2131886702, summary)
        }
        if (!sameAsTitle && authorName != null && authorName.length > 0) {
            return "$authorName: $summary"
        }
        return summary
    }

    /**
     * Checks in order: own message, then the author's name, then participantName, and finally the
     * default name when participantName is empty.
     */
    fun senderLabel(message: Message?, fromSelf: Boolean, participantName: String): String {
        if (fromSelf) {
            return (url as Context).getString(2131886759)
        }
        val authorName = message?.author?.name
        if (authorName != null) {
            return authorName
        }
        if (participantName.length == 0) {
            return (headers as ConversationDefaults).defaultName
        }
        return participantName
    }

    /** Returns the participant's avatar URL and name, falling back to the defaults. */
    suspend fun loadParticipantDetails(fromSelf: Boolean, conversationId: String, message: Message?): Pair<String, String> {
        val userCache = body as UserCache
        val defaults = headers as ConversationDefaults
        val name: String
        val avatarUrl: String
        // For someone else's message, the author's details are cached under conversationId when
        // either the name or the avatar is non-empty. For example, name "" with avatar "a.png" is
        // saved, and the returned name falls back to the default.
        if (!fromSelf) {
            var authorAvatarUrl = ""
            val authorName = message?.author?.name ?: ""
            val avatar = message?.author?.avatarUrl
            if (avatar != null) {
                authorAvatarUrl = avatar
            }
            if (authorName.length > 0 || authorAvatarUrl.length > 0) {
                val details = ParticipantDetails(conversationId, authorName, authorAvatarUrl)
                withContext(userCache.dispatcher) { userCache.save(details) }
            }
            name = if (authorName.length == 0) defaults.defaultName else authorName
            avatarUrl = if (authorAvatarUrl.length == 0) defaults.defaultAvatarUrl else authorAvatarUrl
        } else {
            // For the user's own message, the details come from the cache written by an earlier
            // call for another participant's message.
            val details = withContext(userCache.dispatcher) { userCache.get(conversationId) }
            if (details == null) {
                name = defaults.defaultName
                avatarUrl = defaults.defaultAvatarUrl
            } else {
                name = if (details.name.length == 0) defaults.defaultName else details.name
                avatarUrl = if (details.avatarUrl.length == 0) defaults.defaultAvatarUrl else details.avatarUrl
            }
        }
        // The avatar is first and the name second; callers read details.first as the avatar URL.
        return Pair(avatarUrl, name)
    }

    /**
     * If no entry is stored for kClass, the result is null. Otherwise the stored entry is called
     * with the type-argument serializers, and the as? cast returns null when the result isn't a
     * KSerializer.
     */
    fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<T>? {
        val provider = (url as Map<*, *>)[kClass] as Vg.c_2?
        val serializer = if (provider != null) provider.a(typeArgumentsSerializers) else null
        return serializer as? KSerializer<T>
    }

    /**
     * The conversation store is checked first. If it has no match, the method looks through the
     * persisted user's conversations for the first one with a matching id, and returns null when
     * neither has it.
     */
    suspend fun findConversation(conversationId: String): Conversation? {
        val store = url as ConversationStore
        val stored = withContext(store.dispatcher) { store.getConversation(conversationId) }
        if (stored != null) {
            return stored
        }
        val userStore = method as PersistedUserStore
        val user = withContext(userStore.dispatcher) { userStore.getUser() }
        return user?.conversations?.firstOrNull { it.id == conversationId }
    }

    /**
     * A null message, or any content type not listed, gives the removed-message string.
     */
    fun getTypeLabel(message: Message?): String {
        val context = url as Context
        if (message == null) {
            return context.getString(R.string.conversation_removed_group_message)
        }
        val content = message.content

        return when (content.type) {
            ContentType.TEXT -> {
                val textMessage = content as TextMessage
                val text = textMessage.text
                // An empty text falls back to the actions joined with the default ", " separator.
                // For example, actions A and B give "A, B", and null actions give "".
                if (text.length == 0) {
                    val actions = textMessage.actions
                    if (actions != null) actions.joinToString(transform = { it.toString() }) else ""
                } else {
                    text
                }
            }

            ContentType.FILE -> context.getString(R.string.staged_audio_group_message_attachment)
            ContentType.IMAGE -> context.getString(R.string.sent_image_group_message_attachment)
            ContentType.CAROUSEL -> context.getString(R.string.carousel_group_message_item)
            ContentType.FORM -> context.getString(R.string.submitted_form_group_message)
            else -> context.getString(R.string.conversation_removed_group_message)
        }
    }

    /**
     * Reads a boolean from the app manifest's meta-data. The result is false when the key is
     * absent, when the package manager is null, or when the package isn't found.
     */
    fun isFirebaseInstallationIdEnabled(): Boolean {
        val context = (method as FirebaseApp).applicationContext
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val appInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                val metaData = appInfo.metaData
                if (metaData != null && metaData.containsKey("firebase_messaging_installation_id_enabled")) {
                    return appInfo.metaData.getBoolean("firebase_messaging_installation_id_enabled")
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // treated as not enabled
        }
        return false
    }

    /**
     * The name and avatar come from the newest message written by someone else, while the date,
     * preview and accessibility text come from the newest message overall. For example, with
     * others' messages at t1 and t2 and the user's own at t3, details are read for t2, and the
     * preview is the own-message text from t3.
     */
    suspend fun toConversationItem(conversation: Conversation, messagingTheme: MessagingTheme): ConversationItem {
        val conversationId = conversation.id
        val myself = conversation.myself
        val othersMessages = conversation.messages
            .filter { !it.isAuthoredBy(myself) }
            .sortedWith(compareByDescending { it.timestamp })
        val noMessagesFromOthers = othersMessages.isEmpty()
        val displayedMessage = if (noMessagesFromOthers) latestMessage(conversation) else othersMessages.first()
        val primaryTextColor = messagingTheme.primaryTextColor
        val secondaryTextColor = messagingTheme.secondaryTextColor
        val accentColor = messagingTheme.accentColor
        val lastMessage = latestMessage(conversation)
        // When no one else has written, fromSelf is true, so the details come from UserCache
        // instead of from a message.
        val details = loadParticipantDetails(noMessagesFromOthers, conversationId, displayedMessage)
        val participantName = details.second
        val received = lastMessage?.received
        val displayName = conversation.displayName
        val lastUpdatedAt = conversation.lastUpdatedAt
        val title = (tag as LabelFormatter).title(displayName, lastUpdatedAt, participantName)
        val formattedDate = if (received != null) (method as DateFormatter).format(received, Date()) else ""
        // With no messages at all, fromSelf is false and the preview is the removed-message label.
        val fromSelf = lastMessage != null && lastMessage.isAuthoredBy(myself)
        val text = lastMessageText(lastMessage, fromSelf, title)
        val senderName = if (!fromSelf) participantName else null
        val participant = conversation.myself
        // A null myself gives an unread count of 0.
        val unreadCount = participant?.unreadCount ?: 0
        val accessibilityLabel = (tag as LabelFormatter).accessibilityLabel(
            displayName,
            participantName,
            lastUpdatedAt,
            getTypeLabel(lastMessage),
            senderLabel(lastMessage, fromSelf, participantName),
            received,
            unreadCount
        )
        // The arguments are positional, and the last five all receive the accent color, in the
        // same order as the named copy in updateConversationItem.
        return ConversationItem(
            conversationId,
            received ?: Date(),
            formattedDate,
            participantName,
            title,
            conversation.iconUrl ?: details.first,
            text,
            senderName,
            unreadCount,
            accessibilityLabel,
            primaryTextColor,
            secondaryTextColor,
            accentColor,
            accentColor,
            accentColor,
            accentColor,
            accentColor
        )
    }

    @Throws(ConversationNotFoundException::class)
    suspend fun syncMetadataIfNeeded(conversationId: String) {
        val conversation = (url as ConversationRepository).getConversation(conversationId)
        if (conversation == null) {
            throw ConversationNotFoundException()
        }
        // The update is launched in the scope from tag and is not awaited, so this method returns
        // first, and a failed update doesn't reach its caller.
        if ((method as MetadataChecker).hasChanged(conversation.metadata)) {
            (tag as CoroutineScope).launch {
                (url as ConversationRepository).updateMetadata(conversationId, conversation.metadata)
            }
        }
    }

    fun fetchToken(): lb.n_2<*> {
        val enabled = isFirebaseInstallationIdEnabled()
        // The first path creates a new single-thread executor on each call and chains two
        // continuations on it. Otherwise the call goes through the object in body, with an empty
        // Bundle and the manifest flag.
        if (enabled && (tag as Qc.r_2).d() >= 261200000) {
            val executor = Executors.newSingleThreadExecutor(Oa.a_2("Firebase-Messaging-Network-Io", 0))
            return ((headers as Lc.e_2) as Lc.d_2).d()
                .j(executor, Qc.p_2(this, executor, 1))
                .j(executor, Qc.p_2(this, executor, 0))
        }
        val rpc = body as C7.D0_2
        return rpc.D0(Qc.r_2.c(rpc.a as FirebaseApp), Bundle(), enabled).i(L4.c_2(0), Pb.w_2(3, rpc))
    }

    suspend fun saveConversation(conversation: Conversation) {
        val store = url as ConversationStore
        withContext(store.dispatcher) { store.save(conversation) }
    }

    /**
     * The event's payload is converted to bytes by the transformer in body and paired with the
     * encoding from headers and the transport name from method. A transport context is rebuilt
     * from url, and both are handed to the scheduler's executor. If the transformer throws,
     * nothing is scheduled.
     */
    fun send(event: la.a_2<*>) {
        val callback = io.sentry.util.q_2(16)
        val runtime = tag as oa.r_2
        val transportContext = url as oa.j_2
        val transportName = method as String
        val transformer = body as la.e_2<Any?, ByteArray>
        val encoding = headers as la.c_2
        val scheduler = runtime.c
        val contextBuilder = oa.j_2.a()
        contextBuilder.H(transportContext.a)
        contextBuilder.Y = la.d_2.DEFAULT
        contextBuilder.X = transportContext.b
        val defaultContext = contextBuilder.b()
        val eventBuilder = C7.D0_2()
        // A new HashMap is created on each call, so events never share mutable state.
        eventBuilder.f = HashMap()
        eventBuilder.d = runtime.a.a()
        eventBuilder.e = runtime.b.a()
        eventBuilder.a = transportName
        eventBuilder.c = oa.m_2(encoding, transformer.apply_2(event.a) as ByteArray)
        eventBuilder.b_2 = null
        val internalEvent = eventBuilder.n()
        val defaultScheduler = scheduler as ta.a_2
        defaultScheduler.b.execute(io.sentry.react.d_2(defaultScheduler, defaultContext, callback, internalEvent))
    }

    /**
     * The value is always written to the url map. A flow registered under the same key in headers
     * or body is also updated; keys without a flow are skipped by ?.. A StateFlow ignores a value
     * equal to its current one, so collectors see no new emission in that case.
     */
    fun putAndNotify(key: String, value: Any?) {
        (url as LinkedHashMap<String, Any?>)[key] = value
        ((headers as LinkedHashMap<String, Any?>)[key] as MutableStateFlow<Any?>?)?.value = value
        ((body as LinkedHashMap<String, Any?>)[key] as MutableStateFlow<Any?>?)?.value = value
    }

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        fun latestMessage(conversation: Conversation): Message? =
            conversation.messages.maxByOrNull { it.timestamp }

        @JvmStatic
        fun unwrapException(task: lb.h_2<*>): Exception {
            if (task.c() != null) {
                return task.c()!!
            }
            return ExecutionException(RuntimeException("Unexpected Error"))
        }
    }
}
