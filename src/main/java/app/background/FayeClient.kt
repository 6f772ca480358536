package app.background

import app.faye.ConnectAction
import app.faye.DisconnectAction
import app.realtime.FayeCallbacks
import app.realtime.ResubscribeMessage
import app.realtime.SubscribeMessage
import faye.messages.DisconnectRequest
import faye.messages.FayeUtils
import faye.messages.FayeWebSocketListener
import faye.messages.SubscribeRequest
import java.util.concurrent.atomic.AtomicBoolean

/** What a Faye client is asked to do: connect, subscribe, disconnect. */
interface FayeAction

/**
 * The Faye client the realtime client talks to: listeners register with it, and the actions it is sent
 * open the session's WebSocket (the handshake and connect follow), subscribe to a channel or disconnect.
 */
class FayeClient(private val session: FayeSession) {
    /** Whether the session's handshake has succeeded and its socket is still up. */
    val connected: AtomicBoolean
        get() = session.connected

    fun register(listener: FayeCallbacks) {
        session.listeners.addIfAbsent(listener)
    }

    fun unregister(listener: FayeCallbacks) {
        session.listeners.remove(listener)
    }

    fun send(action: FayeAction) {
        when (action) {
            is ConnectAction -> {
                val config = session.config ?: return
                session.isReconnecting = true
                if (session.transport.webSocket == null) {
                    session.transport.open(config.url, FayeWebSocketListener(session))
                }
            }
            is SubscribeMessage -> subscribe(action.channel, action.extension.ext)
            is ResubscribeMessage -> subscribe(action.channel, action.extension.ext)
            is DisconnectAction -> {
                val clientId = session.clientId
                if (clientId != null && session.connected.get()) {
                    session.disconnecting.set(true)
                    session.transport.send(
                        session.json.encodeToString(DisconnectRequest.serializer(), DisconnectRequest(clientId = clientId))
                    )
                }
                session.isReconnecting = false
                session.connected.set(false)
                session.clientId = null
                session.transport.close()
                session.listeners.forEach { it.onTransportClosed() }
            }
        }
    }

    private fun subscribe(channel: String, ext: String?) {
        val clientId = session.clientId ?: return
        val request = SubscribeRequest(clientId, channel, FayeUtils.parseJsonElement(session.json, ext))
        session.transport.send(session.json.encodeToString(SubscribeRequest.serializer(), request))
    }
}
