@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package zendesk.settings.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Retry intervals of the REST retry policy, in the regular and the aggressive mode.
 */
@Serializable(with = RetryIntervalDtoSerializer::class)
data class RetryIntervalDto(
    val regular: Int,
    val aggressive: Int,
) {
    /** Deserialization constructor; the bits of [seen] mark the fields that were present. */
    constructor(
        seen: Int,
        regular: Int,
        aggressive: Int,
    ) : this(
        regular.also {
            // both fields are required
            if (3 != (seen and 3)) {
                throwMissingFieldException(seen, 3, RetryIntervalDtoSerializer.descriptor)
            }
        },
        aggressive,
    )
}
