package conversations

import app.conversation.action.Config
import app.serialization.JsonConverter

/** The key-value storage's converter over a JSON converter: values are kept as the JSON the converter writes. */
class ConversationsListFactory(private val converter: JsonConverter) : Config {
    override fun deserialize(from: String, type: Class<*>): Any? = converter.decodeToken(from, type)

    @Suppress("UNCHECKED_CAST")
    override fun serialize(type: Class<*>, from: Any?): String = converter.encodeToken(type as Class<Any?>, from)
}
