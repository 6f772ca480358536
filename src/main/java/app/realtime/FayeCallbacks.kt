package app.realtime

import faye.FayeErrorType

/**
 * Listener of a Faye session: the handshake's outcome, subscriptions, the data of subscribed channels and
 * the transport's errors and closing.
 */
interface FayeCallbacks {
    /** The handshake succeeded and the connect request went out. */
    fun onConnected() = Unit

    fun onSubscribed(channel: String)

    fun onUnsubscribed(channel: String)

    /** [message] is the data published on [channel], as JSON text. */
    fun onMessage(channel: String, message: String)

    fun onDisconnected()

    fun onTransportError(type: FayeErrorType, cause: Exception)

    /** The client closed its transport after a disconnect it was asked for. */
    fun onTransportClosed()
}
