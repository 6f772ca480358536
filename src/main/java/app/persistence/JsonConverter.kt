/*
 * Two Config implementations convert between JSON strings and objects, looking up a serializer for
 * the runtime Class in the Json instance's serializers module.
 */
package app.persistence

import app.conversation.action.Config
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class JsonConverterDefault(private val json: Json) : Config {
    override fun deserialize(from: String, type: Class<*>): Any? {
        return try {
            // Any decoding failure, including a class with no registered serializer, is caught and
            // returned as null.
            json.decodeFromString(json.serializersModule.serializer(type), from)
        } catch (e: Exception) {
            null
        }
    }

    override fun serialize(type: Class<*>, from: Any?): String {
        // A null from fails the cast to Any and throws instead of encoding JSON null.
        return json.encodeToString(json.serializersModule.serializer(type), from as Any)
    }
}

class JsonConverterDebug(private val json: Json) : Config {
    override fun deserialize(from: String, type: Class<*>): Any? {
        return try {
            json.decodeFromString(json.serializersModule.serializer(type), from)
        } catch (e: Exception) {
            e.message
            null
        }
    }

    override fun serialize(type: Class<*>, from: Any?): String {
        return json.encodeToString(json.serializersModule.serializer(type), from as Any)
    }
}
