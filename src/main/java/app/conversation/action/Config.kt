package app.conversation.action

/**
 * Turns stored values into text and back, for the key-value storage.
 */
interface Config {
    fun deserialize(from: String, type: Class<*>): Any?

    fun serialize(type: Class<*>, from: Any?): String
}
