package chat.events

/**
 * State of the conversation kit's connection to the chat service and its realtime channel.
 */
enum class ConnectionStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    CONNECTING_REALTIME,
    CONNECTED_REALTIME,
}
