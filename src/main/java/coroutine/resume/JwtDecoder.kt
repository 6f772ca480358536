/*
 * Converts between JSON text and typed values through one Json instance that ignores unknown keys.
 * It also reads a JWT's claims into a Jwt by base64-decoding the token's second dot-separated
 * segment, so failures come back as null or Failure instead of being thrown.
 */
package coroutine.resume

import app.serialization.JsonConverter
import chat.events.ChatResult
import chat.events.Failure
import chat.events.SuccessResult
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okio.ByteString.Companion.decodeBase64

class JwtDecoder(private val json: Json = Json { ignoreUnknownKeys = true }) : JsonConverter {

    override fun <T> decodeToken(token: String, type: Class<T>): T? {
        return try {
            json.decodeFromString(json.serializersModule.serializer(type), token) as T
        } catch (e: Exception) {
            null
        }
    }

    override fun <T> encodeToken(type: Class<T>, value: T): String {
        return json.encodeToString(json.serializersModule.serializer(type), value as Any)
    }

    fun parseJwt(jwt: String): ChatResult<Jwt> {
        return try {
            // Index 1 is the payload segment; a token without a dot throws here, and the catch
            // turns that into Failure.
            val payload = jwt.split('.')[1]
            val json1 = payload.decodeBase64()?.string(Charsets.UTF_8) ?: ""
            SuccessResult(json.decodeFromString(Jwt.serializer(), json1))
        } catch (e: Exception) {
            Failure(e)
        }
    }


}
