package faye

/**
 * Where a Faye client connects and what it sends in its handshake: the connection types it offers (none:
 * the handshake offers the default four) and the "ext" of its handshake and connect messages.
 */
data class FayeConfig(
    val url: String,
    val connectionTypes: List<String> = emptyList(),
    val handshakeExtension: MessageExtension = MessageExtension(null),
    val connectExtension: MessageExtension = MessageExtension(null),
)
