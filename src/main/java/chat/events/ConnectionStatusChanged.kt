/*
 * Conversation event holding one ConnectionStatus value, compared by value.
 */
package chat.events

data class ConnectionStatusChanged(val connectionStatus: ConnectionStatus) : ConversationEvent()
