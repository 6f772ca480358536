/*
 * Drives the Faye protocol over an OkHttp web socket for a FayeSession. Opening the socket sends a
 * handshake, and a successful handshake response stores the client id and sends a connect request.
 * Later connect responses resend that request while the session is reconnecting. Subscribe,
 * unsubscribe and disconnect responses become listener callbacks, and data on any other channel is
 * forwarded to every listener. Failure and close both clear the session's connected flag and its
 * socket.
 */
package faye.messages

import app.background.FayeSession
import faye.FayeErrorType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.jsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Web socket listener for the Faye session.
 *
 * Sends the handshake once the socket is open, answers the meta channel responses and
 * hands the data of every other channel to the session's listeners.
 */
internal class FayeWebSocketListener(val session: FayeSession) : WebSocketListener() {

    /**
     * Without a configuration no handshake can be built, so the transport is closed at once.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        val cfg = session.config
        if (cfg == null) {
            session.transport.close()
            return
        }
        // An empty connectionTypes list falls back to all four default transports.
        val transports = cfg.connectionTypes.ifEmpty { FayeUtils.transports }
        val json = session.json
        val s = try {
            val ext = FayeUtils.parseJsonElement(json, cfg.handshakeExtension.ext)
            val request = HandshakeRequest(transports, ext)
            json.encodeToString(HandshakeRequest.Companion.serializer(), request)
        } catch (ex: Exception) {
            ""
        }
        session.transport.send(s)
    }

    override fun onMessage(webSocket: WebSocket, message: String) {
        val json = session.json
        // The message must be a JSON array of responses; a lone object or malformed text drops the
        // whole message without notice.
        val faye = try {
            json.decodeFromString(ListSerializer(BayeuxResponse.serializer()), message)
        } catch (e: Exception) {
            return
        }

        faye.forEach { response ->
            val channel = response.channel ?: ""
            val subscription = response.subscription
            val successful = response.successful

            when (channel) {
                "/meta/handshake" -> {

                    val clientId = response.clientId
                    val cfg = session.config

                    // clientId and cfg are both checked here, which is what makes the !! below
                    // hold.
                    val connected = successful && (clientId != null) && cfg != null

                    // Order matters: connected and clientId are set before the connect request is
                    // sent and before listeners hear onConnected.
                    if (connected) {
                        session.connected.set(true)
                        session.clientId = clientId
                        session.transport.send(
                            FayeUtils.serializeConnectRequest(
                                clientId!!,
                                cfg!!.connectExtension,
                                json
                            )
                        )
                        session.listeners.forEach { it.onConnected() }
                    } else {
                        session.transport.close()
                    }
                }

                "/meta/subscribe" -> {

                    // A failed subscribe reaches listeners only as a transport error; the
                    // subscription name is not passed on.
                    if (successful) {
                        session.listeners.forEach { it.onSubscribed(subscription ?: "") }
                    } else {
                        session.listeners.forEach {
                            it.onTransportError(
                                FayeErrorType.CLIENT_SUBSCRIBE_FAILED_ERROR,
                                IllegalStateException("CLIENT_SUBSCRIBE_FAILED_ERROR")
                            )
                        }
                    }
                }

                "/meta/unsubscribe" -> {

                    if (successful) {
                        session.listeners.forEach { it.onUnsubscribed(subscription ?: "") }
                    }
                }

                "/meta/connect" -> {
                    val clientId = session.clientId
                    val cfg = session.config
                    val connected = successful && (cfg != null) && clientId != null
                    if (connected) {
                        // Only while reconnecting is the connect request sent again after each
                        // successful connect response.
                        if (session.isReconnecting) {
                            session.transport.send(
                                FayeUtils.serializeConnectRequest(
                                    clientId!!,
                                    cfg!!.connectExtension,
                                    json
                                )
                            )
                        }
                    } else {
                        // A failed connect, or one that arrives before the handshake has set
                        // clientId, closes the transport and reports a disconnect.
                        session.transport.close()
                        session.listeners.forEach { it.onDisconnected() }
                    }
                }

                "/meta/disconnect" -> {
                    if (successful) {
                        session.connected.set(false)
                        session.transport.close()
                        session.listeners.forEach { it.onDisconnected() }
                    }
                }

                else -> {
                    // the data of any other channel is passed on to the listeners as JSON text
                    response.data?.also {
                        // Data that is not a JSON object makes jsonObject throw, and that response
                        // is dropped; an object is passed on as its JSON text.
                        try {
                            val data = it.jsonObject
                            session.listeners.forEach { listener ->
                                listener.onMessage(
                                    channel,
                                    data.toString()
                                )
                            }
                        } catch (ex: Exception) {
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
        session.connected.set(false)
        // current socket failed so let's dispose of it.
        session.transport.webSocket = null
        // getAndSet reads and clears the disconnecting flag in one step, so a failure during a
        // requested disconnect reports no transport error, and the flag is reset for later
        // failures.
        val disconnect = session.disconnecting.getAndSet(false)
        session.listeners.forEach { listener ->
            listener.onDisconnected()
            if (!disconnect) {
                // Each listener gets onDisconnected before the error; a Throwable that is not an
                // Exception is wrapped in one.
                listener.onTransportError(FayeErrorType.CLIENT_TRANSPORT_ERROR, throwable as? Exception ?: Exception(throwable))
            }
        }
    }

    /**
     * Unlike onFailure, a normal close reports no error and leaves the disconnecting flag
     * unchanged.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        session.connected.set(false)
        // current socket closed so let's dispose of it.
        session.transport.webSocket = null
        session.listeners.forEach { it.onDisconnected() }
    }
}
