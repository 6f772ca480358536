package app.serialization

/**
 * Turns stored or transmitted JSON text into values of a class and back.
 */
interface JsonConverter {
    fun <T> decodeToken(token: String, type: Class<T>): T?

    fun <T> encodeToken(type: Class<T>, value: T): String
}
