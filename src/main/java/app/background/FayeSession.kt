package app.background

import app.realtime.FayeCallbacks
import faye.FayeConfig
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * State of one Faye connection, shared by the client and its WebSocket listener: the configuration, the
 * transport, the client id the handshake gave and the registered listeners.
 */
class FayeSession(val config: FayeConfig?, val transport: Transport, val json: Json) {
    val listeners = CopyOnWriteArrayList<FayeCallbacks>()

    @Volatile
    var clientId: String? = null

    /** Set once the handshake succeeded, cleared when the socket fails, closes or is disconnected. */
    val connected = AtomicBoolean(false)

    /** While set, every successful connect reply is answered with the next connect request. */
    @Volatile
    var isReconnecting = false

    /** Set while a disconnect the client asked for is under way: the socket's failure then is no error. */
    val disconnecting = AtomicBoolean(false)

    /** The WebSocket the session's messages travel on; null while none is open. */
    class Transport(private val okHttpClient: OkHttpClient) {
        @Volatile
        var webSocket: WebSocket? = null

        fun open(url: String, listener: WebSocketListener) {
            webSocket = okHttpClient.newWebSocket(Request.Builder().url(url).build(), listener)
        }

        fun send(text: String) {
            webSocket?.send(text)
        }

        fun close() {
            webSocket?.close(1000, null)
            webSocket = null
        }
    }
}
