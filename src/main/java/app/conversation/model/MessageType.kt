package app.conversation.model

/**
 * Type of a message as the chat service sends it; value is its name on the wire.
 */
enum class MessageType(val value: String) {
    TEXT("text"),
    IMAGE("image"),
    FILE("file"),
    FORM("form"),
    FORM_RESPONSE("formResponse"),
    CAROUSEL("carousel"),
    UNSUPPORTED("unsupported"),
}
