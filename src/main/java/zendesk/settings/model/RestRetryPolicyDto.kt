@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package zendesk.settings.model

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.Serializable

@Serializable
data class RestRetryPolicyDto(
    val intervals: RetryIntervalDto,
    val backoffMultiplier: Int,
    val maxRetries: Int
) {
    /** Deserialization constructor; the bits of [seen] mark the fields that were present. */
    constructor(
        seen: Int,
        intervals: RetryIntervalDto?,
        backoffMultiplier: Int,
        maxRetries: Int,
    ) : this(
        intervals.also {
            // all three fields are required
            if (7 != (seen and 7)) {
                // Checked before !! so a missing field reports which bits are absent rather than a
                // NullPointerException; seen 5 lacks bit 2 and throws.
                throwMissingFieldException(seen, 7, RestRetryPolicyDtoSerializer.descriptor)
            }
        }!!,
        backoffMultiplier,
        maxRetries,
    )

    companion object
}
