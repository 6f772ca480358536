/*
 * A SerializationException that also keeps a list of strings, missingFields, beside its message
 * and optional cause.
 */
package serialization

class MissingFieldException(
    val missingFields: List<String>, message: String?, cause: MissingFieldException?,
) : SerializationException(message, cause)
