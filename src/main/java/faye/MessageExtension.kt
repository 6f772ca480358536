package faye

/**
 * The "ext" field a Faye message carries, as JSON text; null when the message has none.
 */
data class MessageExtension(val ext: String?)
