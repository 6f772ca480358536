/*
 * STAND-IN (stubs/): the chat service the messaging client talks to (settings, conversations REST, file upload
 * and download, and the Faye/Bayeux realtime WebSocket).
 *
 * The real service is a vendor's and can't be had. This one runs on 127.0.0.1: HTTP on the port it is given (0: any
 * free port) and the WebSocket on a free port it reports (realtimeUrl()). It serves one app (app id, integration id and the
 * secret its JWTs are signed with, HS256). What it is sent is stored: users signed in with a JWT or made
 * anonymous, their conversations, messages, metadata and uploaded files; each change is pushed as a realtime
 * event to the WebSocket clients subscribed to the user's channel /sdk/apps/{appId}/appusers/{userId}. A realtime
 * connect is held for a timeout (the long poll); a client that doesn't connect again after its answer is expired.
 * Rules: a JWT with a bad signature or a passed "exp" gets 401, a user whose access was revoked gets 403,
 * unknown credentials 401, unknown ids 404, malformed bodies 400.
 */
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * Routes every request through one HTTP context: it first records the method, raw path and
 * lower-cased headers, then matches the settings and file paths, and then the v2/apps/{appId}
 * paths, where conversation routes authenticate as that conversation's owner. An HttpError becomes
 * its own status, and any other exception becomes a 400. Stored state is guarded by this object's
 * monitor. Faye guards its clients, subscriptions and expiries with its own monitor, and events
 * are pushed outside the first lock. Construction returns once the WebSocket server has started or
 * ten seconds have passed. Close stops both servers and the connect timer, which answers each
 * /meta/connect only after connectTimeoutMillis.
 */
class ChatServer(
    port: Int,
    val appId: String,
    val integrationId: String,
    private val jwtSecret: String,
    /** The brand the channel's settings name. */
    val brandName: String = "Support",
    /** The title the channel's settings give its messaging screens (none when null). */
    val title: String? = null,
    /** Whether the channel's settings let a user hold several conversations (the app's multiConvoEnabled). */
    val multiConversations: Boolean = false,
) : AutoCloseable {
    class User(val id: String, val externalId: String?, val sessionToken: String)
    class Conversation(val id: String, val userId: String, val type: String, val createdAt: Double) {
        val messages = mutableListOf<JsonObject>()
        var metadata: JsonObject = JsonObject(emptyMap())
        val activities = mutableListOf<JsonObject>()
        val postbacks = mutableListOf<JsonObject>()
    }
    class Upload(val conversationId: String, val name: String, val mimeType: String?, val bytes: ByteArray)

    private class HttpError(val status: Int, message: String) : Exception(message)

    private val json = Json { ignoreUnknownKeys = true }
    private val users = LinkedHashMap<String, User>()
    private val revoked = HashSet<String>()
    private val conversations = LinkedHashMap<String, Conversation>()
    private val uploads = mutableListOf<Upload>()
    private val received = mutableListOf<Pair<String, Map<String, String>>>()
    /** The file of each file message, by the message's id (its media URL names both). */
    private val files = HashMap<String, Upload>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val faye = Faye()

    /** Conversations listed per page. */
    val pageSize = 10

    /** While true the service can't take a user's message: each one sent is refused (503) and not stored. */
    @Volatile
    var refusingMessages = false

    /**
     * How long a realtime client's connect is held before it is answered (Bayeux's long poll). A client that sends
     * no new connect within as long again after the answer is expired: its subscriptions get nothing more.
     */
    @Volatile
    var connectTimeoutMillis = 30_000L
    private val connectTimer = java.util.concurrent.Executors.newSingleThreadScheduledExecutor { Thread(it, "faye-connect").apply { isDaemon = true } }

    init {
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: HttpError) {
                respond(exchange, e.status, buildJsonObject { put("error", e.message) })
            } catch (e: Exception) {
                respond(exchange, 400, buildJsonObject { put("error", e.toString()) })
            }
        }
        http.start()
        faye.start()
        faye.awaitStart()
    }

    /** The base URL of the REST API, e.g. http://127.0.0.1:41234 */
    fun url(): String = "http://127.0.0.1:" + http.address.port

    /** The realtime WebSocket URL. */
    fun realtimeUrl(): String = "ws://127.0.0.1:" + faye.port + "/faye"

    /** The settings URL a channel key points at. */
    fun settingsUrl(): String = url() + "/sdk/v2/integrations/" + integrationId + "/settings"

    /** The service's own action on a user: its JWT and session are refused from now on (403). */
    @Synchronized
    fun revoke(externalId: String) {
        revoked.add(externalId)
    }

    /** The service gives a revoked user's access back. */
    @Synchronized
    fun restore(externalId: String) {
        revoked.remove(externalId)
    }

    @Synchronized
    fun users(): List<User> = users.values.toList()

    @Synchronized
    fun conversations(): List<Conversation> = conversations.values.toList()

    @Synchronized
    fun uploads(): List<Upload> = uploads.toList()

    /** The REST requests received, in order: method and path, and their headers by lower-case name. */
    @Synchronized
    fun requests(): List<Pair<String, Map<String, String>>> = received.toList()

    /** Adds a message written by a business agent to a conversation, as the service's agents do; pushed like any. */
    fun agentMessage(conversationId: String, text: String): JsonObject {
        val conversation = synchronized(this) { conversations[conversationId] ?: throw HttpError(404, "no conversation") }
        return addMessage(conversation, "business", "agent-1", "text", text, null, null, null, null)
    }

    /** Adds a business agent's message of [type] with [content]'s fields (text, actions, items, fields, mediaUrl ...). */
    fun agentMessage(conversationId: String, type: String, content: JsonObject): JsonObject {
        val conversation = synchronized(this) { conversations[conversationId] ?: throw HttpError(404, "no conversation") }
        val text = (content["text"] as? JsonPrimitive)?.content
        return addMessage(conversation, "business", "agent-1", type, text, null, null, null, null, extra = content)
    }

    /** A business agent's activity in a conversation ([type]: typing:start, typing:stop), pushed to its user. */
    fun agentActivity(conversationId: String, type: String) {
        val conversation = synchronized(this) { conversations[conversationId] ?: throw HttpError(404, "no conversation") }
        faye.push(conversation.userId, buildJsonObject {
            put("type", "activity")
            put("conversation", buildJsonObject { put("_id", conversation.id) })
            put("activity", buildJsonObject {
                put("role", "business")
                put("type", type)
                put("userId", "agent-1")
                put("data", buildJsonObject {
                    put("userName", "Agent")
                    put("userAvatarUrl", url() + "/no-such/agent.png")
                })
            })
        })
    }

    /** The realtime connections drop, as when the network between goes: each client's WebSocket is cut (no close handshake). */
    fun dropRealtime() = faye.connections.forEach { it.closeConnection(1006, "dropped") }

    override fun close() {
        http.stop(0)
        faye.stop(1000)
        connectTimer.shutdownNow()
    }

    // ---- REST ----

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath.trimEnd('/').split('/').drop(1)
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val bodyBytes = exchange.requestBody.readBytes()
        synchronized(this) {
            received.add("$method ${exchange.requestURI.rawPath}" to
                exchange.requestHeaders.entries.associate { (name, values) -> name.lowercase() to values.joinToString(",") })
        }
        // settings: sdk/v2/integrations/{integrationId}/settings
        if (method == "GET" && path.size == 5 && path[0] == "sdk" && path[2] == "integrations" && path[4] == "settings") {
            if (path[3] != integrationId) throw HttpError(404, "unknown integration")
            respond(exchange, 200, settings())
            return
        }
        // a file message's media: files/{messageId}/{name}, for its conversation's user only (a private attachment)
        if (method == "GET" && path.size == 3 && path[0] == "files") {
            val file = synchronized(this) { files[path[1]] }?.takeIf { it.name == URLDecoder.decode(path[2], "UTF-8") }
                ?: throw HttpError(404, "no file")
            val conversation = synchronized(this) { conversations[file.conversationId] } ?: throw HttpError(404, "no conversation")
            authenticate(exchange.requestHeaders.getFirst("Authorization"), conversation.userId)
            exchange.responseHeaders.set("Content-Type", file.mimeType ?: "application/octet-stream")
            exchange.sendResponseHeaders(200, file.bytes.size.toLong())
            exchange.responseBody.use { it.write(file.bytes) }
            return
        }
        if (path.size < 3 || path[0] != "v2" || path[1] != "apps") throw HttpError(404, "not found")
        if (path[2] != appId) throw HttpError(404, "unknown app")
        val rest = path.drop(3)
        val auth = exchange.requestHeaders.getFirst("Authorization")
        when {
            // POST login: Bearer JWT, body {client, userId}
            method == "POST" && rest == listOf("login") -> respond(exchange, 200, login(auth, body(bodyBytes)))
            // POST appusers: anonymous user, body {client}
            method == "POST" && rest == listOf("appusers") -> respond(exchange, 201, createUser(null))
            method == "GET" && rest.size == 2 && rest[0] == "appusers" -> {
                val user = authenticate(auth, rest[1])
                respond(exchange, 200, userResponse(user))
            }
            // POST appusers/{userId}/logout: the user's session on this client ends
            method == "POST" && rest.size == 3 && rest[0] == "appusers" && rest[2] == "logout" -> {
                authenticate(auth, rest[1])
                respond(exchange, 200, JsonObject(emptyMap()))
            }
            method == "POST" && rest.size == 3 && rest[0] == "appusers" && rest[2] == "conversations" -> {
                val user = authenticate(auth, rest[1])
                respond(exchange, 201, createConversation(user, body(bodyBytes)))
            }
            method == "GET" && rest.size == 3 && rest[0] == "appusers" && rest[2] == "conversations" -> {
                val user = authenticate(auth, rest[1])
                respond(exchange, 200, listConversations(user, query["offset"]?.toInt() ?: 0))
            }
            rest.size >= 2 && rest[0] == "conversations" -> {
                val conversation = synchronized(this) { conversations[rest[1]] } ?: throw HttpError(404, "no conversation")
                val user = authenticate(auth, conversation.userId)
                when {
                    method == "GET" && rest.size == 2 -> respond(exchange, 200, conversationResponse(conversation))
                    method == "PUT" && rest.size == 2 -> respond(exchange, 200, updateMetadata(conversation, body(bodyBytes)))
                    method == "GET" && rest.size == 3 && rest[2] == "messages" ->
                        respond(exchange, 200, messagesPage(conversation, query["before"]?.toDouble()))
                    method == "POST" && rest.size == 3 && rest[2] == "messages" ->
                        respond(exchange, 201, postMessage(conversation, user, body(bodyBytes)))
                    method == "POST" && rest.size == 3 && rest[2] == "postback" ->
                        respond(exchange, 200, postback(conversation, user, body(bodyBytes)))
                    method == "POST" && rest.size == 3 && rest[2] == "activity" ->
                        respond(exchange, 200, postActivity(conversation, user, body(bodyBytes)))
                    method == "POST" && rest.size == 3 && rest[2] == "files" -> {
                        val (answer, announce) = upload(conversation, user, exchange, bodyBytes)
                        respond(exchange, 201, answer)
                        announce.start()
                    }
                    else -> throw HttpError(404, "not found")
                }
            }
            else -> throw HttpError(404, "not found")
        }
    }

    private fun body(bytes: ByteArray): JsonObject = json.parseToJsonElement(String(bytes, Charsets.UTF_8)).jsonObject

    private fun settings() = buildJsonObject {
        put("identifier", integrationId)
        put("light_theme", JsonObject(emptyMap()))
        put("dark_theme", JsonObject(emptyMap()))
        put("attachments_enabled", true)
        put("native_messaging", buildJsonObject {
            put("integrationId", integrationId)
            put("platform", "android")
            put("enabled", true)
            put("brand", buildJsonObject { put("name", brandName) })
            title?.let { put("title", it) }
        })
        put("sunco_config", buildJsonObject {
            put("app", buildJsonObject { put("id", appId); put("multiConvoEnabled", multiConversations) })
            put("brand", buildJsonObject {
                put("id", integrationId)
                put("name", brandName)
            })
            put("features", buildJsonObject {
                put("url", realtimeUrl())
                put("realtime", buildJsonObject {
                    put("maxConnectionAttempts", 3)
                    put("connectionTimeoutSeconds", 1)
                })
            })
            put("restRetryPolicy", buildJsonObject {
                put("intervals", buildJsonObject {
                    put("regular", 5)
                    put("aggressive", 10)
                })
                put("backoffMultiplier", 2)
                put("maxRetries", 3)
            })
        })
    }

    /** Checks a JWT's signature and expiry; its external_id claim. */
    private fun verifyJwt(jwt: String): String {
        val parts = jwt.split('.')
        if (parts.size != 3) throw HttpError(401, "malformed JWT")
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(jwtSecret.toByteArray(), "HmacSHA256")) }
        val signature = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(mac.doFinal((parts[0] + "." + parts[1]).toByteArray()))
        if (signature != parts[2]) throw HttpError(401, "bad JWT signature")
        val claims = json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject
        val exp = claims["exp"]?.jsonPrimitive?.longOrNull
        if (exp != null && exp * 1000 <= System.currentTimeMillis()) throw HttpError(401, "JWT expired")
        val externalId = claims["external_id"]?.jsonPrimitive?.content ?: throw HttpError(401, "no external_id")
        if (externalId in revoked) throw HttpError(403, "access revoked")
        return externalId
    }

    /** The user the credentials name: "Bearer <jwt>" or "Basic <userId:sessionToken>" (base64). */
    @Synchronized
    private fun authenticate(auth: String?, userId: String): User {
        val user = users[userId] ?: throw HttpError(404, "no user")
        when {
            auth == null -> throw HttpError(401, "no credentials")
            auth.startsWith("Bearer ") -> {
                if (verifyJwt(auth.removePrefix("Bearer ")) != user.externalId) throw HttpError(401, "JWT of another user")
            }
            auth.startsWith("Basic ") -> {
                val pair = String(Base64.getDecoder().decode(auth.removePrefix("Basic ")))
                if (pair != user.id + ":" + user.sessionToken) throw HttpError(401, "bad session token")
                if (user.externalId != null && user.externalId in revoked) throw HttpError(403, "access revoked")
            }
            else -> throw HttpError(401, "unknown credentials")
        }
        return user
    }

    @Synchronized
    private fun login(auth: String?, body: JsonObject): JsonObject {
        if (auth == null || !auth.startsWith("Bearer ")) throw HttpError(401, "no JWT")
        val externalId = verifyJwt(auth.removePrefix("Bearer "))
        val asked = body["userId"]?.jsonPrimitive?.content
        if (asked != null && asked != externalId) throw HttpError(401, "userId does not match the JWT")
        val user = users.values.firstOrNull { it.externalId == externalId } ?: return createUser(externalId)
        return userResponse(user)
    }

    @Synchronized
    private fun createUser(externalId: String?): JsonObject {
        val user = User(UUID.randomUUID().toString(), externalId, UUID.randomUUID().toString())
        users[user.id] = user
        return userResponse(user)
    }

    private fun userResponse(user: User) = buildJsonObject {
        put("appUser", buildJsonObject {
            put("_id", user.id)
            put("userId", user.externalId)
        })
        put("sessionToken", user.sessionToken)
        put("conversations", buildJsonArray {
            synchronized(this@ChatServer) {
                conversations.values.filter { it.userId == user.id }.forEach { add(conversationJson(it, false)) }
            }
        })
    }

    private fun createConversation(user: User, body: JsonObject): JsonObject {
        val conversation = synchronized(this) {
            val c = Conversation(UUID.randomUUID().toString(), user.id, body["type"]?.jsonPrimitive?.content ?: "personal", now())
            (body["metadata"] as? JsonObject)?.let { c.metadata = it }
            conversations[c.id] = c
            c
        }
        (body["messages"] as? JsonArray)?.forEach { postMessage(conversation, user, buildJsonObject { put("message", it) }) }
        faye.push(user.id, event("conversation:added", conversation, null))
        return conversationResponse(conversation)
    }

    @Synchronized
    private fun listConversations(user: User, offset: Int): JsonObject {
        val mine = conversations.values.filter { it.userId == user.id }
        val page = mine.drop(offset).take(pageSize)
        return buildJsonObject {
            put("conversations", buildJsonArray { page.forEach { add(conversationJson(it, true)) } })
            put("conversationsPagination", buildJsonObject { put("hasMore", offset + page.size < mine.size) })
        }
    }

    /** A conversation as the service describes it; a listed one carries its last message, which its row shows. */
    @Synchronized
    private fun conversationJson(c: Conversation, withLastMessage: Boolean) = buildJsonObject {
        put("_id", c.id)
        put("displayName", JsonNull)
        put("description", JsonNull)
        put("iconUrl", JsonNull)
        put("type", c.type)
        put("isDefault", false)
        put("appMakers", JsonArray(emptyList()))
        put("appMakerLastRead", JsonNull)
        put("lastUpdatedAt", c.messages.lastOrNull()?.get("received") ?: JsonPrimitive(c.createdAt))
        put("participants", JsonArray(emptyList()))
        put("messages", if (withLastMessage) JsonArray(c.messages.takeLast(1)) else JsonArray(emptyList()))
        put("status", "active")
        put("metadata", c.metadata)
        put("createdAt", c.createdAt)
    }

    @Synchronized
    private fun conversationResponse(c: Conversation) = buildJsonObject {
        put("conversation", conversationJson(c, false))
        put("messages", JsonArray(c.messages.takeLast(pageSize)))
        put("hasPrevious", c.messages.size > pageSize)
    }

    /** Messages older than [before] (received time, seconds), newest page last. */
    @Synchronized
    private fun messagesPage(c: Conversation, before: Double?): JsonObject {
        val older = c.messages.filter { before == null || it["received"]!!.jsonPrimitive.content.toDouble() < before }
        val page = older.takeLast(pageSize)
        return buildJsonObject {
            put("messages", JsonArray(page))
            put("hasPrevious", older.size > page.size)
            put("hasNext", before != null && older.size < c.messages.size)
        }
    }

    private fun postMessage(c: Conversation, user: User, body: JsonObject): JsonObject {
        if (refusingMessages) throw HttpError(503, "messages refused")
        val message = body["message"]?.jsonObject ?: throw HttpError(400, "no message")
        val type = message["type"]?.jsonPrimitive?.content ?: throw HttpError(400, "no type")
        val text = (message["text"] as? JsonPrimitive)?.content
        if (type == "text" && text == null) throw HttpError(400, "text message without text")
        val fields = message["fields"] as? JsonArray
        if (type == "formResponse" && fields == null) throw HttpError(400, "form response without fields")
        val stored = addMessage(
            c, "user", user.id, type, text, (message["payload"] as? JsonPrimitive)?.content,
            message["metadata"] as? JsonObject, fields, null,
        )
        return buildJsonObject { put("messages", buildJsonArray { add(stored) }) }
    }

    private fun addMessage(
        c: Conversation, role: String, authorId: String, type: String, text: String?, payload: String?,
        metadata: JsonObject?, fields: JsonArray?, media: Upload?, announce: Boolean = true, extra: JsonObject? = null,
    ): JsonObject {
        val id = UUID.randomUUID().toString()
        val message = buildJsonObject {
            put("_id", id)
            put("authorId", authorId)
            put("role", role)
            put("subroles", JsonArray(emptyList()))
            put("name", JsonNull)
            put("avatarUrl", JsonNull)
            put("received", now())
            put("type", type)
            put("text", text)
            put("textFallback", JsonNull)
            put("altText", media?.name)
            put("payload", payload)
            put("metadata", metadata ?: JsonNull)
            put("mediaUrl", media?.let { url() + "/files/" + id + "/" + it.name })
            put("mediaType", media?.mimeType)
            put("mediaSize", media?.bytes?.size)
            for (key in listOf("coordinates", "location", "actions", "items", "displaySettings", "blockChatInput")) put(key, JsonNull)
            put("fields", fields ?: JsonNull)
            for (key in listOf("quotedMessageId", "source", "attachmentId", "htmlText")) put(key, JsonNull)
            extra?.forEach { (key, value) -> put(key, value) }
        }
        synchronized(this) {
            c.messages.add(message)
            if (media != null) files[id] = media
        }
        if (announce) faye.push(c.userId, event("message", c, message))
        return message
    }

    /** Keeps the postback of an action (body {author, postback: {actionId}}) with the user who sent it. */
    private fun postback(c: Conversation, user: User, body: JsonObject): JsonObject {
        val actionId = body["postback"]?.jsonObject?.get("actionId")?.jsonPrimitive?.content
            ?: throw HttpError(400, "no postback action")
        synchronized(this) {
            c.postbacks.add(buildJsonObject {
                put("actionId", actionId)
                put("userId", user.id)
                put("received", now())
            })
        }
        return JsonObject(emptyMap())
    }

    private fun postActivity(c: Conversation, user: User, body: JsonObject): JsonObject {
        val activity = body["activity"]?.jsonObject ?: throw HttpError(400, "no activity")
        val type = activity["type"]?.jsonPrimitive?.content ?: throw HttpError(400, "no activity type")
        val stored = buildJsonObject {
            put("role", "user")
            put("type", type)
            put("userId", user.id)
            put("data", buildJsonObject { put("lastRead", now()) })
        }
        synchronized(this) { c.activities.add(stored) }
        faye.push(c.userId, buildJsonObject {
            put("type", "activity")
            put("conversation", buildJsonObject { put("_id", c.id) })
            put("activity", stored)
        })
        return conversationResponse(c)
    }

    private fun updateMetadata(c: Conversation, body: JsonObject): JsonObject {
        val metadata = body["metadata"]?.jsonObject ?: throw HttpError(400, "no metadata")
        synchronized(this) { c.metadata = JsonObject(c.metadata + metadata) }
        faye.push(c.userId, buildJsonObject {
            put("type", "conversation:update")
            put("conversation", buildJsonObject {
                put("_id", c.id)
                put("status", "active")
                put("metadata", c.metadata)
            })
        })
        return conversationResponse(c)
    }

    /**
     * multipart/form-data: "author" and "metadata" JSON parts, the file in "source". Like the service, which
     * processes a file after taking it, the file's message is announced on the realtime channel a moment after
     * the answer (the returned thread, started once the answer is sent).
     */
    private fun upload(c: Conversation, user: User, exchange: HttpExchange, bytes: ByteArray): Pair<JsonObject, Thread> {
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: throw HttpError(400, "no content type")
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) throw HttpError(400, "not multipart")
        val parts = multipart(bytes, boundary)
        val source = parts["source"] ?: throw HttpError(400, "no source part")
        val upload = Upload(c.id, source.first ?: "file", source.second, source.third)
        synchronized(this) { uploads.add(upload) }
        // as the service does: an image's upload is an image message, any other file's a file message
        val type = if (upload.mimeType?.startsWith("image/") == true) "image" else "file"
        val message = addMessage(c, "user", user.id, type, null, null, null, null, upload, announce = false)
        val announce = Thread {
            Thread.sleep(200)
            faye.push(c.userId, event("message", c, message))
        }
        return buildJsonObject { put("messageId", message["_id"]!!) } to announce
    }

    /** name -> (filename, content type, bytes) */
    private fun multipart(body: ByteArray, boundary: String): Map<String, Triple<String?, String?, ByteArray>> {
        val text = String(body, Charsets.ISO_8859_1)
        val result = HashMap<String, Triple<String?, String?, ByteArray>>()
        for (part in text.split("--$boundary").drop(1)) {
            if (part.startsWith("--")) break
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: continue
            val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
            val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val type = head.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
            result[name] = Triple(filename, type, content.toByteArray(Charsets.ISO_8859_1))
        }
        return result
    }

    private fun event(type: String, c: Conversation, message: JsonObject?) = buildJsonObject {
        put("type", type)
        put("conversation", buildJsonObject { put("_id", c.id) })
        if (message != null) put("message", message)
    }

    private fun now() = System.currentTimeMillis() / 1000.0

    private fun respond(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // ---- Faye / Bayeux over WebSocket ----

    private inner class Faye : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
        private val clients = HashMap<String, WebSocket>()
        private val subscriptions = HashMap<String, MutableSet<String>>()
        private val expiries = HashMap<String, java.util.concurrent.ScheduledFuture<*>>()
        private val started = java.util.concurrent.CountDownLatch(1)

        init {
            isReuseAddr = true
        }

        fun awaitStart() {
            started.await(10, java.util.concurrent.TimeUnit.SECONDS)
        }

        override fun onStart() {
            started.countDown()
        }

        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) = Unit

        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
            synchronized(this) { clients.values.removeAll { it == conn } }
        }

        override fun onError(conn: WebSocket?, ex: Exception) = Unit

        override fun onMessage(conn: WebSocket, message: String) {
            val element = try {
                json.parseToJsonElement(message)
            } catch (e: Exception) {
                return
            }
            val requests = if (element is JsonArray) element.map { it.jsonObject } else listOf(element.jsonObject)
            val (connects, others) = requests.partition { it["channel"]?.jsonPrimitive?.content == "/meta/connect" }
            if (others.isNotEmpty()) conn.send(JsonArray(others.map { reply(conn, it) }).toString())
            connects.forEach { hold(conn, it) }
        }

        /** Answers the connect once it was held for the timeout; the client is expired unless it connects again. */
        private fun hold(conn: WebSocket, request: JsonObject) {
            val clientId = request["clientId"]?.jsonPrimitive?.content ?: ""
            synchronized(this) { expiries.remove(clientId)?.cancel(false) }
            val millis = java.util.concurrent.TimeUnit.MILLISECONDS
            connectTimer.schedule({
                val answer = JsonArray(listOf(reply(conn, request))).toString()
                synchronized(this) {
                    if (clientId in clients) expiries[clientId] = connectTimer.schedule({ expire(clientId) }, connectTimeoutMillis, millis)
                }
                if (conn.isOpen) conn.send(answer)
            }, connectTimeoutMillis, millis)
        }

        private fun expire(clientId: String) = synchronized(this) {
            clients.remove(clientId)
            subscriptions.values.forEach { it.remove(clientId) }
        }

        private fun reply(conn: WebSocket, request: JsonObject): JsonObject {
            val channel = request["channel"]?.jsonPrimitive?.content ?: ""
            val id = request["id"]
            val clientId = request["clientId"]?.jsonPrimitive?.content
            return buildJsonObject {
                put("channel", channel)
                id?.let { put("id", it) }
                when (channel) {
                    "/meta/handshake" -> {
                        val newId = UUID.randomUUID().toString()
                        synchronized(this@Faye) { clients[newId] = conn }
                        put("successful", true)
                        put("version", "1.0")
                        put("clientId", newId)
                        put("supportedConnectionTypes", buildJsonArray { add(JsonPrimitive("websocket")) })
                    }
                    "/meta/connect" -> {
                        put("clientId", clientId)
                        put("successful", synchronized(this@Faye) { clientId in clients })
                        put("advice", buildJsonObject { put("reconnect", "retry"); put("interval", 0); put("timeout", connectTimeoutMillis) })
                    }
                    "/meta/subscribe" -> {
                        val subscription = request["subscription"]?.jsonPrimitive?.content ?: ""
                        put("clientId", clientId)
                        put("subscription", subscription)
                        val ok = clientId != null && synchronized(this@Faye) { clientId in clients } &&
                            allowed(subscription, request["ext"] as? JsonObject)
                        put("successful", ok)
                        if (ok) synchronized(this@Faye) { subscriptions.getOrPut(subscription) { HashSet() }.add(clientId!!) }
                        else put("error", "403::Forbidden")
                    }
                    "/meta/unsubscribe" -> {
                        val subscription = request["subscription"]?.jsonPrimitive?.content ?: ""
                        synchronized(this@Faye) { subscriptions[subscription]?.remove(clientId) }
                        put("clientId", clientId)
                        put("subscription", subscription)
                        put("successful", true)
                    }
                    "/meta/disconnect" -> {
                        synchronized(this@Faye) {
                            clients.remove(clientId)
                            subscriptions.values.forEach { it.remove(clientId) }
                        }
                        put("clientId", clientId)
                        put("successful", true)
                    }
                    else -> {
                        put("successful", false)
                        put("error", "405::Publishing is not allowed")
                    }
                }
            }
        }

        /** A user's channel needs that user's credentials in the subscribe message's ext. */
        private fun allowed(subscription: String, ext: JsonObject?): Boolean {
            val prefix = "/sdk/apps/$appId/appusers/"
            if (!subscription.startsWith(prefix) || ext == null) return false
            val userId = subscription.removePrefix(prefix)
            if (ext["appUserId"]?.jsonPrimitive?.content != userId) return false
            val user = synchronized(this@ChatServer) { users[userId] } ?: return false
            val token = (ext["sessionToken"] as? JsonPrimitive)?.content
            val jwt = (ext["jwt"] as? JsonPrimitive)?.content
            return try {
                when {
                    token != null -> token == user.sessionToken && (user.externalId == null || user.externalId !in revoked)
                    jwt != null -> verifyJwt(jwt) == user.externalId
                    else -> false
                }
            } catch (e: HttpError) {
                false
            }
        }

        /** Sends the event to every client subscribed to the user's channel. */
        fun push(userId: String, event: JsonObject) {
            val channel = "/sdk/apps/$appId/appusers/$userId"
            val targets = synchronized(this) { subscriptions[channel].orEmpty().mapNotNull { clients[it] } }
            val message = buildJsonArray {
                add(buildJsonObject {
                    put("channel", channel)
                    put("data", buildJsonObject { put("events", buildJsonArray { add(event) }) })
                })
            }.toString()
            targets.forEach { if (it.isOpen) it.send(message) }
        }
    }
}
